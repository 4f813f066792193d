/*
 * Lets the user write a question with a title, a body counted against 200 characters and up to six
 * pictures, then sends it with LoginNetUnit.commitFeedback. Picked images come back through
 * onActivityResult into selectedImages, which is read by both the grid adapter and the upload
 * thread. With images, submit starts uploadImages, a background thread that uploads each path with
 * FileUploader, collects the returned URLs in uploadedUrls and then calls submitQuestion; without
 * images, submitQuestion runs at once. The handler shows and hides the loading dialog and shows
 * toasts for the worker thread, and a successful submit shows the success layout and closes the
 * activity after a four-second countdown.
 */
package cn.lannenia.wlreader.module.question;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.module.setting.component.GlideImageLoader;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.manager.FileUploader;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交问答页面
 */
public class CommitQuestionActivity extends EFragmentActivity implements View.OnClickListener,
        QuestionImageAdapter.OnImageRemoveListener {
    /**
     * Set to this in onCreate; used by the text watcher for colours and toasts and by the
     * countdown timer to finish the page.
     */
    private Activity activity;
    /**
     * Application context, used for toasts, the account preference, the uploader and the network
     * call.
     */
    private Context context;

    private ImageView backButton;
    // 提交问答按钮
    private TextView submitView;

    // 标题输入框
    private EditText titleEdit;
    // 内容输入框
    private EditText contentEdit;
    // 内容输入限制
    private TextView countView;
    // 图片
    private RecyclerView recyclerView;
    /**
     * Holds the same list instance as selectedImages; every change to that list here is followed
     * by setImages so the grid redraws.
     */
    private QuestionImageAdapter imageAdapter;
    // 图片提交限制
    private int maxImageCount = 6;
    //存放图片路径的集合
    private ArrayList<ImageItem> selectedImages;
    // 提交后的提示
    private RelativeLayout successLayout;
    // 倒计时提示
    private TextView countDownText;
    /**
     * A new timer is created on each successful submit.
     */
    private SubmitCountDownTimer countDownTimer;
    //  未登录的提示
    private LinearLayout tipLayout;
    /**
     * Shown through handler message 1 and dismissed through message 3 or the post after a
     * successful upload.
     */
    private LoadingDialog loadingDialog;
    //图片数量显示
    private TextView imageCountText;

    /**
     * URLs returned by the upload service, filled on the worker thread and joined with commas by
     * submitQuestion.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    //图片选择器返回的图片
    ArrayList<ImageItem> pickedResult = null;

    /**
     * 开始提交页面
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, CommitQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        context = getApplicationContext();
        super.onCreate(savedInstanceState);
        //配置图片选择器
        configImagePicker();

        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_commit_question);
        loadingDialog = new LoadingDialog(this, true);
        initView();

        //展示页面曝光
        StatisticUtils.onSimpleView("70005", "-17", "", "");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 with result 1004 appends the picked images; request 101 with result 1005
        // replaces the whole list. Example: with 2 images held and 3 picked, the list grows to 5
        // and the counter reads "5/6".
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                //添加图片返回
                pickedResult = (ArrayList<ImageItem>) data.getSerializableExtra
                        ("extra_result_items");

                if (pickedResult != null) {
                    selectedImages.addAll(pickedResult);
                    imageAdapter.setImages(selectedImages);
                    imageCountText.setText(selectedImages.size() + "/" + maxImageCount);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 101) {
                //图片点击返回
                pickedResult = (ArrayList<ImageItem>) data.getSerializableExtra
                        ("extra_image_items");

                if (pickedResult != null) {
                    // Clearing first makes the returned list replace the current one instead of
                    // adding duplicates.
                    selectedImages.clear();
                    selectedImages.addAll(pickedResult);
                    imageAdapter.setImages(selectedImages);
                    imageCountText.setText(selectedImages.size() + "/" + maxImageCount);
                }
            }
        }
    }

    private void initView() {
        tipLayout = (LinearLayout) findViewById(R.id.tip_ll);
        AccountPreference accountManager = AccountPreference.getInstance(this.context);
        // The tip layout is shown only when the account is not a mobile login.
        if (accountManager.isMobileLogin()) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
        imageCountText = (TextView) findViewById(R.id.commit_img_num);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.edit_count_view);
        submitView = (TextView) findViewById(R.id.submit_btn);
        submitView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.question_commit_title);
        contentEdit = (EditText) findViewById(R.id.question_commit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // The counter follows the live length, so 150 characters shows "150/200"; at
                    // 200 or more the counter switches to count_view_color and a toast is shown on
                    // each further change.
                    countView.setText(s.length() + "/" + 200);
                    if (s.length() >= 200) {//达到200字时改变countView的字体颜色并提示最大字数
                        countView.setTextColor(activity.getResources().getColor(R.color
                                .count_view_color));
                        UtilsManager.toast(activity, "\u6700\u591a\u8f93\u5165200\u4e2a\u5b57");
                    } else {//默认非超出的字体
                        countView.setTextColor(activity.getResources().getColor(R.color.CC_c));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            //阻止父布局拦截输入框的滑动事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false still lets the EditText handle the event itself, so its own
                // scrolling and cursor placement keep working.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.question_product_imgs);
        //初始化图片列表
        selectedImages = new ArrayList<>();
        // The grid uses three columns; the adapter gets the limit of six along with the list.
        imageAdapter = new QuestionImageAdapter(this, selectedImages, maxImageCount);
        imageAdapter.setOnImageRemoveListener(this);
        //设置回显的图片列表适配器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
        successLayout = (RelativeLayout) findViewById(R.id.question_commit_success);
        successLayout.setVisibility(View.GONE);
        countDownText = (TextView) findViewById(R.id.return_msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.submit_btn:
                // Only the body must be non-empty; the title is not checked. With images, the
                // upload thread later calls submitQuestion itself.
                if (contentEdit != null && contentEdit.getText().length() > 0) {
                    if (selectedImages != null && selectedImages.size() > 0) {
                        //当选择有图片时，上传图片
                        uploadImages();
                    } else {
                        //当没有有图片时直接提交
                        submitQuestion();
                    }
                    // 提交点击
                    StatisticUtils.onSimpleClick("", "", "", "");

                } else {
                    UtilsManager.toast(context, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交问答后显示成功并倒计时退出当前页面
     */
    class SubmitCountDownTimer extends CountDownTimer {

        public SubmitCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips finish when the page is already closing, for example after the user pressed
            // back during the countdown.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left, so 2500 ms left displays 2.
            countDownText.setText(Html.fromHtml("" + millisUntilFinished / 1000 + ""));
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the add tile, reported as IMAGE_ITEM_ADD, opens the pick dialog; other positions do
        // nothing here.
        if (position == IMAGE_ITEM_ADD) {
            final PhotoPickDialog photoPickDialog = new PhotoPickDialog(this, true) {
                @Override
                public void onPickFromAlbum() {
                    //打开选择器
                    ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                    Intent intent = new Intent(CommitQuestionActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 100);
                    this.dismiss();
                }

                @Override
                public void onTakePhoto() {
                    //点击拍照功能
                    ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                    Intent intent = new Intent(CommitQuestionActivity.this, ImageGridActivity.class);
                    // Both the album and camera paths use request code 100, so their results are
                    // appended in onActivityResult.
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, 100);
                    this.dismiss();
                }
            };
            photoPickDialog.show();
        }
    }

    /**
     * uploadImages:上传图片.
     */
    private void uploadImages() {
        // Cleared so a second submit does not send URLs left from an earlier run.
        uploadedUrls.clear();
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Message 1 shows the loading dialog on the main thread, since this thread must
                // not touch views.
                handler.sendEmptyMessage(1);
                try {
                    for (int i = 0; i < selectedImages.size(); i++) {
                        // Images with an empty path are skipped, and a response whose status is
                        // not "1000" is dropped, so the question goes out with only the URLs that
                        // did upload.
                        if (!TextUtils.isEmpty(selectedImages.get(i).path)) {
                            FileUploader imageUploader = new FileUploader(context);
                            JSONObject imgJson = imageUploader.uploadService(selectedImages.get(i).path);
                            if ("1000".equals(imgJson.optString("status"))) {
                                String img_Url = imgJson.optString("data", "");
                                uploadedUrls.add(img_Url);
                                Log.e("uploadimge", "img_Url: " + img_Url);
                            }
                        }
                    }
                    // With at least one URL the dialog is dismissed and the question is submitted;
                    // with none, an error toast (message 4) and a dismiss (message 3) are sent and
                    // the thread returns without submitting.
                    if (uploadedUrls != null && uploadedUrls.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        Message msg;
                        msg = handler.obtainMessage(4, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    //提交问答
                    submitQuestion();

                } catch (Exception e) {
                    // An exception ends the loop early; the same error toast and dismiss are sent
                    // and nothing is submitted.
                    Message msg;
                    msg = handler.obtainMessage(4, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    handler.sendMessage(msg);
                    handler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 配置图片选择器
     */
    private void configImagePicker() {
        // ImagePicker is a singleton, so these settings stay in effect until changed, as
        // onItemClick does with the select limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        // Cropping uses an 800 x 800 rectangular frame and saves the result at 1000 x 1000.
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);             //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * submitQuestion:提交问答.
     */
    private void submitQuestion() {
        String title = titleEdit.getText().toString();
        String desc = contentEdit.getText().toString();
        // Two URLs "a" and "b" become "a,b"; with no uploads the string is empty.
        String imgs = TextUtils.join(",", uploadedUrls);
        // The toast here does not return, so the request is sent in either case.
        if (TextUtils.isEmpty(desc)) {
            UtilsManager.toast(context, "");
        }
        LoginNetUnit.commitFeedback(context, title, desc, imgs, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                UtilsManager.toast(context, "");
                successLayout.setVisibility(View.VISIBLE);
                countDownText.setText("");
                // Runs for 4000 ms with a tick every 1000 ms, updating countDownText, and then
                // onFinish closes the page.
                countDownTimer = new SubmitCountDownTimer(4000, 1000);
                countDownTimer.start();
            }

            @Override
            public void onFail(Object object) {
                // The failure object is cast to BaseData; its desc is shown when present,
                // otherwise a fixed network error message.
                BaseData apiError = (BaseData) object;
                if (apiError != null && !TextUtils.isEmpty(apiError.desc)) {
                    UtilsManager.toast(context, apiError.desc);
                } else {
                    UtilsManager.toast(context, "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                }
            }
        });
    }

    /**
     * Position the adapter reports for the add tile, as opposed to a real image index.
     */
    private final static int IMAGE_ITEM_ADD = -1;

    @Override
    public void onImageRemove(View view, int position, boolean flag) {
        // An out-of-range position removes nothing, but the grid and counter are refreshed either
        // way.
        if (selectedImages != null && selectedImages.size() > position) {
            selectedImages.remove(position);
        }
        imageAdapter.setImages(selectedImages);
        imageCountText.setText(selectedImages.size() + "/" + maxImageCount);
    }

    /**
     * Built as a field while the activity is created, so it runs on the main thread. Codes: 1
     * shows the dialog, 3 dismisses it and 4 toasts the text in msg.obj. Messages that arrive
     * after the page starts finishing are dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Keeps a touch outside the dialog from closing it while uploads run.
                    loadingDialog.setCanceledOnTouchOutside(false);
                    if (!loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.showLoading();
                    }
                    break;
                case 3:
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
                case 4:
                    // Code 4 expects msg.obj to be set; both senders pass the error text as obj.
                    String txt = msg.obj.toString();
                    UtilsManager.toast(context, txt);
                    break;
                default:
                    break;
            }
        }
    };
}
