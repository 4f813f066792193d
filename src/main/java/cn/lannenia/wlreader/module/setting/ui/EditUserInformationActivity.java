/*
 * Lets the user change their avatar, nickname and gender, and sends the changes when the screen is
 * left. Avatar changes take one of two paths. Album: initImg(false), then the picker, then the
 * system crop into localUriAfterCrop, then doUploadImage. Camera: the permission check, then
 * initImg(true), then the camera writing to localUri4TakePhoto, then doUploadImage with no crop.
 * The upload runs on a worker thread and reports back through the main-thread handler, storing the
 * server URL in img_Url. On back, updateUserInfo compares nick, img_Url and sex with
 * AccountPreference and sends an update request if anything differs.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.manager.FileUploader;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.mine.component.dialog.ChooseDialog;
import cn.lannenia.wlreader.module.mine.component.dialog.SettingSexDialog;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑用户信息
 */
public class EditUserInformationActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * ctx holds the application context, set in onCreate and used for toasts, uploads and URI
     * grants; act is this activity, used where a dialog needs an activity.
     */
    private Context ctx;
    private Activity act;
    /**
     * 控件
     */
    private RelativeLayout rl_avatar;
    private RelativeLayout rl_name;
    private RelativeLayout rl_sex;
    /**
     * The nickname is edited in place in this EditText; updateUserInfo reads its text when the
     * screen is left.
     */
    private EditText tv_name;
    private TextView tv_sex;
    private CustomETImageView iv_avatar;
    /**
     * 数据实体
     */
    private AccountPreference accountPreference;
    /**
     * Created in onCreate; shown and dismissed only on the main thread, through handler messages
     * or a posted runnable.
     */
    private LoadingDialog pdialog;
    /**操作的标示*/
    private static final int START_LOADING = 1;
    private static final int START_LOADING_AND_FINISH = 2;
    private static final int STOP_LOADING = 3;
    /**
     * An ON_ERROR message carries its toast text in obj, and handleMessage calls toString on it,
     * so obj must be non-null.
     */
    private static final int ON_ERROR = 4;
    /**
     * 性别
     */
    private int sex = 0;
    /**
     * 用户账号个人信息
     */
    private String nick;

    /**
     * 拍照之后的照片路径
     */
    private String localPath4TakePhoto = "";
    /**
     * 裁剪之后的照片路径
     */
    private String localPathAfterCrop = "";
    /**
     * Both URIs are built by initImg and passed as EXTRA_OUTPUT, so the camera or crop app writes
     * its image into these files rather than returning it in the result intent.
     */
    private Uri localUri4TakePhoto;
    private Uri localUriAfterCrop;
    private File picFile;
    /**
     * Starts as the stored avatar (see initData) and is replaced by the server URL after a
     * successful upload; updateUserInfo sends whatever it holds.
     */
    private String img_Url = "";

    /**调用系统相册*/
    private static final int ACTION_TO_SYS_IMAGES = 101;
    /**调用系统相机拍照*/
    private static final int ACTION_TO_SYS_CAMERA = 102;
    /**裁剪选中或拍照的图片*/
    private static final int ACTION_TO_CROP_PHOTO = 103;
    /**修改昵称*/
    private static final int ACTION_TO_EDIT_NICK = 104;

    private TextView mTitleTxt;

    /**
     * Built on the main thread with no Looper argument, so it is bound to the main looper and lets
     * the upload thread drive dialogs and toasts safely on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the activity starts finishing are dropped, so no dialog
            // or toast is shown on a dying screen.
            if (isFinishing()) {
                return;
            }
            switch (message.what) {
                case START_LOADING:
                    pdialog.setCanceledOnTouchOutside(false);
                    if (!pdialog.isShowing() && !isFinishing()) {
                        pdialog.showLoading();
                    }
                    break;
                case STOP_LOADING:
                    if (pdialog != null && pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    break;

                case ON_ERROR:
                    // This toast uses the application context, so it can still appear after the
                    // activity has gone.
                    String errorString = message.obj.toString();
                    UtilsManager.toast(ctx,errorString);
                    break;
            }
        }
    };

    /**
     * 调用接口上传图片
     */
    private void doUploadImage() {
        // The upload runs off the UI thread because uploadService returns its JSONObject
        // synchronously. Every failure branch sends ON_ERROR and then STOP_LOADING, so the error
        // toast is queued before the dialog is dismissed.
        new Thread() {

            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessage(START_LOADING);
                try {
                    if (!TextUtils.isEmpty(localPathAfterCrop)) {
                        picFile = new File(localPathAfterCrop);
                        if (picFile.exists()) {
                            FileUploader fileUploader = new FileUploader(ctx);
                            JSONObject response = fileUploader.uploadService(localPathAfterCrop);
                            // Success requires the status string to be exactly "1000". A missing
                            // status gives "" through optString and counts as failure. A null
                            // response throws, and the catch below handles it as a failure.
                            if ("1000".equals(response.optString("status"))) {
                                String data = response.optString("data", "");
                                MLog.d("img_Url: " + data);
                                if (!TextUtils.isEmpty(data)) {

                                    // Written from the worker thread, then read on the UI thread
                                    // by the posted runnable and later by updateUserInfo.
                                    img_Url = data;
                                    // The success path dismisses the dialog inside this runnable
                                    // instead of sending STOP_LOADING, so the new avatar is set
                                    // before the loading dialog disappears.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            iv_avatar.setImageUrl(img_Url,R.mipmap.img_my_photo);

                                            if (pdialog != null && pdialog.isShowing()) {
                                                pdialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    Message message = handler.obtainMessage(ON_ERROR, "头像上传失败，请稍后重试");
                                    handler.sendMessage(message);
                                    handler.sendEmptyMessage(STOP_LOADING);
                                }
                            } else {
                                Message message = handler.obtainMessage(ON_ERROR, "头像上传失败，请稍后重试");
                                handler.sendMessage(message);
                                handler.sendEmptyMessage(STOP_LOADING);
                            }
                        } else {
                            Message message = handler.obtainMessage(ON_ERROR, "头像上传失败，请稍后重试");
                            handler.sendMessage(message);
                            handler.sendEmptyMessage(STOP_LOADING);
                        }
                    } else {
                        Message message = handler.obtainMessage(ON_ERROR, "头像上传失败，请稍后重试");
                        handler.sendMessage(message);
                        handler.sendEmptyMessage(STOP_LOADING);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage(ON_ERROR, "头像上传失败，请稍后重试");
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(STOP_LOADING);
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Copies the stored profile into the views and fields. It must run after initView because it
     * uses the views. Gender 1 shows 男 and 2 shows 女; any other value, such as the default 0,
     * shows empty text.
     */
    private void initData(){
        iv_avatar.setImageUrl(accountPreference.getAvatar(),R.mipmap.img_my_photo);
        tv_name.setText(accountPreference.getNickName());
        nick = accountPreference.getNickName();
        img_Url = accountPreference.getAvatar();
        // The hint repeats the current nickname, so it shows through if the user clears the field.
        tv_name.setHint(accountPreference.getNickName());
        sex = accountPreference.getGender();
        String sexStr = "";
        switch (sex) {
            case 1:
                sexStr = "男";
                break;
            case 2:
                sexStr = "女";
                break;
        }
        tv_sex.setText(sexStr);
    }

    private void initView() {
        mTitleTxt = findViewById(R.id.title_txt);
        mTitleTxt.setText("个人信息");
        rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        rl_avatar.setOnClickListener(this);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);

        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_avatar = (CustomETImageView) findViewById(R.id.iv_avatar);
        View backImg = findViewById(R.id.back_img);
        // Back goes through onBackPressed so that updateUserInfo runs before the screen closes.
        backImg.setOnClickListener((v)->{onBackPressed();});
        iv_avatar.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void setCropImage(Uri uri) {
        // 调用系统裁剪接口
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the crop activity for a 1:1 crop scaled to 200×200 JPEG, written to
        // localUriAfterCrop instead of being returned in the intent (return-data false). initImg
        // must have set localUriAfterCrop first.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, localUriAfterCrop);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //适配7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above, each activity that can handle the crop intent is granted read
            // and write access to the output URI, so whichever app opens can write the cropped
            // file.
            List<ResolveInfo> resInfoList = ctx.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                ctx.grantUriPermission(packageName, localUriAfterCrop, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // The result comes back as ACTION_TO_CROP_PHOTO, and onActivityResult then uploads
        // localPathAfterCrop.
        startActivityForResult(intent, ACTION_TO_CROP_PHOTO);
    }

    public static void start(Context ctx) {
        Intent i = new Intent(ctx, EditUserInformationActivity.class);
        ctx.startActivity(i);
    }

    private LoginNetUnit loginNetUnit;

    private void updateUserInfo() {
        if (loginNetUnit == null) loginNetUnit = new LoginNetUnit(ctx);
        // The early return below happens only when nick and img_Url are both non-empty and sex,
        // nick and avatar all equal the stored values. For example, stored nick "A" and typed "A"
        // with nothing else changed means no request; typed "B" continues. An empty nick or empty
        // img_Url always continues.
        nick = tv_name.getText().toString();
        //判断有没有修改过值,没有 return
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(img_Url) || sex != accountPreference.getGender() || !nick.equals(accountPreference.getNickName()) || !img_Url.equals(accountPreference.getAvatar())) {

        } else {
            return;
        }

        // The request is skipped only when both nick and img_Url are empty; if either is empty but
        // not both, it is still sent with that value empty.
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(img_Url)) {

        } else {

            // The request completes asynchronously, usually after onBackPressed has already
            // finished the activity. That is why its toasts use the application context. This
            // listener does not write AccountPreference; it only posts RefreshAccountBean on
            // success.
            LoginNetUnit.updateUserInfo(ctx, nick, img_Url, sex, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object var) {

                }

                @Override
                public void onTaskCancel() {

                }

                @Override
                public void onFail(Object var) {
                    // The failure object is a BaseData, or null when the request itself failed.
                    BaseData baseData = (BaseData) var;
                    // A server-supplied desc is shown when present; otherwise a generic failure
                    // message is used.
                    if (baseData != null && !TextUtils.isEmpty(baseData.desc)) {
                        UtilsManager.toast(ctx, baseData.desc);
                    } else {
                        UtilsManager.toast(ctx, "用户信息修改失败，请稍后重试");
                    }
                }

                @Override
                public void onSuccess(Object var) {
                    EventBus.getDefault().post(new RefreshAccountBean());
                }
            });
        }

    }

    /**
     * 调用系统相册
     */
    protected void doCropPhoto() {
        // Opens the gallery picker only. Cropping starts later, when onActivityResult receives
        // ACTION_TO_SYS_IMAGES. If no app can handle the intent, the exception is printed and
        // nothing else happens.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ACTION_TO_SYS_IMAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    protected void doTakePhoto() {
        // The camera writes its photo to localUri4TakePhoto. That URI may still be null if initImg
        // failed to create the temp file, which is why the grant below is guarded.
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, localUri4TakePhoto);
            takePictureIntent.putExtra("return-data", true);
            //适配7.0
            if (Build.VERSION.SDK_INT >= 24) {
                List<ResolveInfo> resInfoList = ctx.getPackageManager()
                        .queryIntentActivities(takePictureIntent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (localUri4TakePhoto != null)
                        ctx.grantUriPermission(packageName, localUri4TakePhoto
                                , Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            startActivityForResult(takePictureIntent, ACTION_TO_SYS_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建拍照后的图片存放文件夹
     */
    public void initImg(boolean needTakePhoto) {
        // Names come from the current milliseconds. For example, 5000 gives tempDir+"5000.jpg" for
        // the crop output and tempDir+"5000temp.jpg" for the camera photo, so the two never share
        // a file even within the same millisecond.
        localPathAfterCrop = MidData.tempDir + System.currentTimeMillis() + ".jpg";
        picFile = new File(localPathAfterCrop);
        // Creates the temp directory if it is missing; the result of mkdirs is not checked.
        File path = new File(localPathAfterCrop).getParentFile();
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            if (!picFile.exists()) {
                picFile.createNewFile();
            }
            if (needTakePhoto) {
                localPath4TakePhoto = MidData.tempDir + System.currentTimeMillis() + "temp.jpg";
                File tempImgFile = new File(localPath4TakePhoto);
                if (!tempImgFile.exists()) {
                    tempImgFile.createNewFile();
                }
                localUri4TakePhoto = UtilsManager.getUriFromFile(ctx, tempImgFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after an IOException, so localUriAfterCrop always points at the new crop path.
        localUriAfterCrop = UtilsManager.getUriFromFile(ctx, picFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, crop or photo, is ignored
        // without a message.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case ACTION_TO_CROP_PHOTO:
                    doUploadImage();
                    break;
                case ACTION_TO_SYS_IMAGES:
                    if (null != data && null != data.getData()) {
                        setCropImage(data.getData());
                    } else {
                        UtilsManager.toast(ctx, "获取拍照信息失败，请重试");
                    }
                    break;
                case ACTION_TO_SYS_CAMERA:
                    // Camera photos skip cropping: the upload path is redirected to the raw photo,
                    // so the empty crop file that initImg(true) created stays unused.
                    localPathAfterCrop = localPath4TakePhoto;
                    doUploadImage();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Runs before super so the fields and views are read before the activity finishes; the
        // request itself continues in the background.
        updateUserInfo();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_avatar) {//修改头像
            ChooseDialog chooseDialog = new ChooseDialog(EditUserInformationActivity.this, true) {
                @Override
                public void onClickPhoto() {
                    // The camera branch first asks for the CAMERA permission; the flow continues
                    // in onPermissionChecked. The album branch starts right away.
                    requiredPermisson(new String[]{Manifest.permission.CAMERA});
                    dismiss();
                }

                @Override
                public void onClickAlbum() {
                    initImg(false);
                    doCropPhoto();
                    dismiss();
                }
            };
            chooseDialog.show();
        } else if (v.getId() == R.id.rl_sex) {//个人信息-性别
            SettingSexDialog myAddressDialog = new SettingSexDialog(act, true) {

                @Override
                public void manClick() {
                    // The chosen gender is kept only in sex until updateUserInfo sends it on back.
                    sex = 1;
                    tv_sex.setText("男");
                    dismiss();
                }

                @Override
                public void femalClick() {
                    sex = 2;
                    tv_sex.setText("女");
                    dismiss();
                }
            };
            myAddressDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        ctx = getApplicationContext();
        accountPreference = AccountPreference.getInstance(ctx);
        setContentView(R.layout.activity_edit_user_information);
        // The loading dialog must exist before any upload, because START_LOADING uses pdialog
        // without a null check.
        pdialog = new LoadingDialog(this,true);
        initView();
        initData();
    }

    @Override
    protected void onPermissionChecked(boolean per) {
        // If the permission is denied, nothing happens and no message is shown.
        if (per) {
            initImg(true);
            doTakePhoto();
        }
    }
}
