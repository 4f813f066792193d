/*
 * Lets the user send feedback text, an optional phone number and up to six pictures. Picker and
 * preview results fill selImageList, and the grid adapter and the count label are refreshed from
 * that list after each change. Pressing commit with pictures starts a worker thread that uploads
 * them one by one through FileUploader and collects the returned URLs in imgs, then calls
 * commitData. Without pictures, commitData is called directly and posts phone, content and the
 * comma-joined URLs through LoginNetUnit. The worker thread drives the loading dialog and error
 * toasts through handler. After a successful post, TimeCount closes the screen about four seconds
 * later.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.StringCommentUtil;
import cn.lannenia.wlreader.basecomponent.manager.FileUploader;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.setting.component.GlideImageLoader;
import cn.lannenia.wlreader.module.setting.component.adapter.ImagePreviewAdapter;
import cn.lannenia.wlreader.module.setting.component.dialog.ChoosePicDialog;
import cn.lannenia.wlreader.netunit.LoginNetUnit;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 问题反馈页面
 */
public class SettingFeedbackActivity extends EFragmentActivity implements View.OnClickListener, ImagePreviewAdapter.OnRecyclerViewItemClickListener {

    /**
     * act is used for resources, toasts and finish() inside the text watcher and TimeCount; ctx is
     * the application context, used for toasts, preferences and the uploader.
     */
    private Activity act;
    private Context ctx;

    /**
     * Created in onCreate; shown and dismissed only on the main thread, through handler messages
     * or a posted runnable.
     */
    private LoadingDialog pdialog;

    private EditText et_phone, et_content;
    private TextView tv_commit, tv_content_length, tv_seconds, tv_count;
    private ImageView iv_back;
    private RecyclerView rv_preview; //展示图片的控件
    private RelativeLayout rl_commit_success;
    /**
     * The same list instance is handed to the adapter in initView and read by the upload thread,
     * so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePreviewAdapter adapter;
    /**
     * Position value that onItemClick treats as the add-picture cell, which opens the chooser
     * dialog.
     */
    public static final int IMAGE_ITEM_ADD =-1;
    /**
     * REQUEST_CODE_SELECT is matched with ImagePicker.RESULT_CODE_ITEMS, and REQUEST_CODE_PREVIEW
     * with RESULT_CODE_BACK, in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101; //预览的请求码
    public static final int DELETE_IMGE_ITEM = -2;

    /**
     * Message codes sent from the upload thread to handler, which acts on them on the main thread.
     */
    private static final int START_LOADING = 1;
    private static final int START_LOADING_AND_FINISH = 2;
    private static final int STOP_LOADING = 3;
    private static final int ON_ERROR = 4;


    /**
     * A new timer is built on each successful submit.
     */
    private TimeCount mCount;

    /**
     * Caps the picker selection, sizes the adapter and is the denominator of the "n/6" count
     * label.
     */
    private int maxImgCount = 6; //允许选择图片最大数

    private LinearLayout ll_phone;

    private String imgStr = "";

    /**
     * URLs returned by the server for uploaded pictures; cleared at the start of each upload so a
     * retry does not keep URLs from an earlier attempt.
     */
    private List<String> imgs = new ArrayList<>();

    /**
     * Volatile because the worker thread resets it in its finally block while the main thread
     * reads it; it stops repeated commit taps from starting a second upload.
     */
    private volatile boolean uploading = false;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingFeedbackActivity.class));
    }

    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick returns RESULT_CODE_ITEMS with only the new items, which are appended; a preview
        // returns RESULT_CODE_BACK with the whole edited list, which replaces the selection.
        // Example: 2 selected, the picker limit is set to 4, 3 come back, and the label shows
        // "5/6".
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    tv_count.setText(selImageList.size() + "/" + maxImgCount);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    tv_count.setText(selImageList.size() + "/" + maxImgCount);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Empty content only shows a toast. With pictures they are uploaded first and commitData
        // follows from the worker thread; otherwise commitData runs here on the main thread.
        if (id == R.id.tv_commit) {
            if (et_content == null || et_content.getText().length() <= 0) {
                UtilsManager.toast(ctx, "请输入反馈问题");

            } else {
                if (selImageList != null && selImageList.size() > 0) {
                    //发送图片的时候需要处理下
                    doUploadImage();
                } else {
                    commitData();
                }

            }
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void commitData() {
        // Phone and content are read when the request is built, so edits made during an upload are
        // included.
        final String phone = et_phone.getText().toString();
        final String content = et_content.getText().toString();
        String imgPath = StringCommentUtil.listToString(imgs, ",");
        // Returns before any request when the content is empty.
        if (TextUtils.isEmpty(content)) {
            UtilsManager.toast(ctx, "请输入反馈内容");
            return;
        }
        LoginNetUnit.commitFeedback(ctx, phone, content, imgPath, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {
            }

            @Override
            public void onSuccess(Object o) {
                // The label is set to 3s before the timer starts. The 4000 ms timer ticks every
                // second, and onFinish closes the screen.
                UtilsManager.toast(ctx, "反馈成功");
                rl_commit_success.setVisibility(View.VISIBLE);
                tv_seconds.setText("返回（3s）");

                mCount = new TimeCount(4 * 1000, 1000);
                mCount.start();

            }

            @Override
            public void onFail(Object o) {
                // Shows the server's desc when the failure carries one; otherwise shows a generic
                // network error.
                BaseData data = (BaseData) o;
                if (data != null && !TextUtils.isEmpty(data.desc)) {
                    UtilsManager.toast(ctx, data.desc);
                } else {
                    UtilsManager.toast(ctx, "网络出错，请重试");
                }
            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

    /***
     * 上传图片到服务器
     */
    private void doUploadImage() {

        // Another upload is already running, so this tap is ignored.
        if (uploading)
            return;
        uploading = true;
        imgs.clear();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The dialog cannot be touched from this thread, so a message asks handler to show
                // it.
                handler.sendEmptyMessage(START_LOADING);
                try {
                    // Uploads run in sequence. Items with an empty path are skipped, and so are
                    // responses whose status is not "1000", without an error. Example: 3 pictures
                    // with 1 failing leaves 2 URLs in imgs, and the feedback is sent with those 2.
                    for (int i = 0; i < selImageList.size(); i++) {
                        String picPath = "";
                        if (!TextUtils.isEmpty(selImageList.get(i).path)) {
                            //发送内容图片的上传
                            FileUploader fileUploader = new FileUploader(ctx);
                            // Blocking network call on this worker thread; any exception it throws
                            // ends in the catch below.
                            JSONObject imageJson = fileUploader.uploadService(selImageList.get(i).path);
                            if ("1000".equals(imageJson.optString("status"))) {
                                picPath = imageJson.optString("data", "");
                                imgs.add(picPath);
                                Log.e("uploadimge", "img_Url: " + picPath);
                            }

                        }
                    }
                    // At least one URL hides the loading dialog and goes on to commitData, which
                    // runs on this worker thread. With none, an error toast is shown and loading
                    // stops.
                    if (imgs != null && imgs.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (pdialog != null && pdialog.isShowing())
                                    pdialog.dismiss();
                            }
                        });

                    } else {
                        String error = "图片上传失败，请稍后重试";
                        Message msg = handler.obtainMessage(ON_ERROR, error);
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(STOP_LOADING);
                        return;
                    }

                    commitData();


                } catch (Exception e) {
                    // ON_ERROR is queued before STOP_LOADING, so the toast appears and then the
                    // dialog is dismissed, in that order.
                    String error = "图片上传失败，请稍后重试";
                    Message msg = handler.obtainMessage(ON_ERROR, error);
                    handler.sendMessage(msg);
                    handler.sendEmptyMessage(STOP_LOADING);
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the early return when no URL came back, so
                    // commit can be pressed again.
                    uploading = false;
                }

            }
        };
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        act = this;
        ctx = this.getApplicationContext();
        super.onCreate(savedInstanceState);


        // Configures the shared ImagePicker singleton before the layout is built.
        initImagePicker();

        // With ADJUST_PAN the window shifts instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_commit_question);

        pdialog = new LoadingDialog(this, true);

        initView();

        StatisticUtils.onSimplePageView("70005", "-17", "", "");
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // Starting limit; the chooser dialog resets it to the number of free slots each time it
        // opens.
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initView() {

        ll_phone = findViewById(R.id.ll_phone);
        // The phone field is shown only when the account has no bound phone.
        if (AccountPreference.getInstance(ctx).getIsBindPhone())
            ll_phone.setVisibility(View.GONE);
        else
            ll_phone.setVisibility(View.VISIBLE);
        tv_count = findViewById(R.id.tv_count);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_content_length = findViewById(R.id.tv_content_length);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_content = findViewById(R.id.et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Counter shows length/200. At 200 or more it turns red and shows a toast on
                    // every change, e.g. "200/200".
                    tv_content_length.setText(s.length() + "/200");
                    if (s.length() >= 200) {
                        tv_content_length.setTextColor(act.getResources().getColor(R.color.text_color_fc5346));
                        UtilsManager.toast(act, "最多输入200个字");
                    } else {
                        tv_content_length.setTextColor(act.getResources().getColor(R.color.gray_new3));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_content.setOnTouchListener(new View.OnTouchListener()

        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent container from taking the gesture so the multi-line text can
                // scroll; returning false lets the EditText still handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        rv_preview = (RecyclerView) findViewById(R.id.rv_preview);
        selImageList = new ArrayList<ImageItem>();
        // The adapter gets maxImgCount and shows the pictures in a 3-column grid.
        adapter = new ImagePreviewAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        rv_preview.setLayoutManager(new GridLayoutManager(this, 3));
        rv_preview.setHasFixedSize(true);
        rv_preview.setAdapter(adapter);

        rl_commit_success = findViewById(R.id.rl_commit_success);
        // Hidden until a submit succeeds.
        rl_commit_success.setVisibility(View.GONE);
        tv_seconds = findViewById(R.id.tv_seconds);
    }

    /***
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Skips finish() if the screen is already closing, for example after back was pressed
            // during the countdown.
            if (!act.isFinishing())
                act.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 2999 ms left is shown as 2s.
            tv_seconds.setText(Html.fromHtml("返回(" + millisUntilFinished / 1000 + "s)"));
        }

    }


    @Override
    public void onItemClick(View view, int position) {
        // Only the add cell is handled; taps on other positions do nothing.
        switch (position) {
            case IMAGE_ITEM_ADD:
                new ChoosePicDialog(this, true) {
                    @Override
                    public void onClickPhoto() {
                        // The picker may add only the free slots, e.g. 6 - 4 = 2.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(SettingFeedbackActivity.this, ImageGridActivity.class);
                        // This extra opens the camera directly, unlike the album branch below.
                        intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        this.dismiss();
                    }

                    @Override
                    public void onClickAlbum() {
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(SettingFeedbackActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        this.dismiss();
                    }
                }.show();

                break;
        }
    }

    @Override
    public void onDeleteClick(View view, int position, boolean isAdd) {
        // An out-of-range position removes nothing, but the adapter and the label are refreshed
        // anyway.
        if (selImageList != null && selImageList.size() > position) {
            selImageList.remove(position);
        }
        adapter.setImages(selImageList);
        tv_count.setText(selImageList.size() + "/" + maxImgCount);
    }


    /**
     * Built with no Looper argument during activity construction, so it runs on the main thread;
     * messages that arrive after finishing starts are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing())
                return;
            switch (msg.what) {
                case START_LOADING:
                    pdialog.setCanceledOnTouchOutside(false);
                    if (!pdialog.isShowing() && !isFinishing())
                        pdialog.showLoading();
                    break;
                case STOP_LOADING:
                    if (pdialog != null && pdialog.isShowing())
                        pdialog.dismiss();
                    break;
                case ON_ERROR:
                    // ON_ERROR senders put the message text in msg.obj.
                    String error = msg.obj.toString();
                    UtilsManager.toast(ctx, error);
                    break;
            }

        }
    };


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
