/*
 * Lets the user edit their avatar, nickname and gender, starting from the values cached in
 * AccountManager. A new avatar comes from the gallery or the camera. A gallery pick is cropped,
 * and a camera shot is used directly; either way the image is uploaded on a worker thread that
 * reports back through messageHandler. The upload only changes avatarUrl here; the profile is sent
 * to the server from onBackPressed through updateUserInfo, which skips the request when nothing
 * changed.
 */
package cn.lannenia.wlreader.module.mine;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.account.AccountManager;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.common.Logger;
import cn.lannenia.wlreader.basecomponent.manager.ImageUploader;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.netunit.bean.RefreshRewardBean;
import cn.lannenia.wlreader.netunit.bean.UpdataUserInfoBean;
import cn.lannenia.wlreader.repository.AccountRepository;
import cn.lannenia.wlreader.repository.event.BookUnlockedEvent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑个人信息界面
 */
public class EditUserInformationActivity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    private AccountRepository userInfoUpdater;

    private TextView genderText;
    private CustomETImageView avatarImage;
    private RelativeLayout avatarLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout genderLayout;
    private EditText nicknameEdit;
    private ImageView backButton;

    private AccountManager userCache;

    /**
     * 1 is male and 2 is female, as set by the gender dialog; initData also handles 0. The value
     * is held locally until updateUserInfo sends it.
     */
    private int gender = 0;
    /**
     * Holds the cached nickname until updateUserInfo re-reads it from the edit field.
     */
    private String nickname;

    private LoadingDialog loadingDialog;
    /**
     * Target file for the cropped avatar. uploadAvatar later replaces it with a File for whatever
     * avatarPath holds.
     */
    private File avatarFile;

    /**
     * Full-size photo written by the camera app. onActivityResult copies it into avatarPath, so
     * camera shots are uploaded uncropped.
     */
    private String cameraTempPath = "";
    private String avatarPath = "";
    /**
     * Starts as the cached URL and is replaced by the URL a successful upload returns.
     * updateUserInfo compares it with the cache.
     */
    private String avatarUrl = "";
    private Activity activity;
    private Uri cameraUri;
    /**
     * Content Uri of avatarFile, used as the crop output. Set in prepareImageFiles, which must run
     * before cropImage.
     */
    private Uri cropUri;

    /**
     * 处理消息
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the screen started finishing are dropped, so no dialog or
            // toast is shown for a closing activity.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    loadingDialog.setCanceledOnTouchOutside(false);
                    if (!loadingDialog.isShowing() && !isFinishing())
                        loadingDialog.showLoading();
                    break;
                case 3:
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 4:
                    String message = msg.obj.toString();
                    ToastUtils.showToast(context, message);
                    break;
            }
        }
    };

    /**
     * 开启一个编辑个人信息的activity
     *
     * @param activity 活动
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity,
                EditUserInformationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        activity = this;
        userCache = AccountManager.getInstance(context);
        setContentView(R.layout.activity_user_infomation);
        loadingDialog = new LoadingDialog(this, true);
        initView();
        initData();
        DmpStatistics.reportView("70005", "-16", "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, camera or crop return another result code and are ignored, so the
        // current avatar stays.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote into cameraTempPath, so that file becomes the upload source.
                case 102:    //调用相机拍照
                    avatarPath = cameraTempPath;
                    uploadAvatar();
                    break;
                case 101:   //调用相册
                    // A gallery result without a Uri shows a toast and stops before cropping.
                    if (null == data || data.getData() == null) {
                        ToastUtils.showToast(context, "");
                        return;
                    }
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                // The crop result has no data of interest. The image is already in the file behind
                // cropUri, which is avatarPath, so the upload can start directly.
                case 103:
                    uploadAvatar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 返回时保存用户信息
     */
    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so the edits are sent as the screen closes. The request
        // is asynchronous, and the screen does not wait for it.
        updateUserInfo();
        super.onBackPressed();
    }

    /**
     * 点击事件
     *
     * @param view 视图
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.avatar_layout) {
            // 选择头像
            AvatarSourceDialog avatarDialog = new AvatarSourceDialog(this, true) {

                @Override
                public void onGallerySelected() {
                    // 相册
                    prepareImageFiles(false);
                    pickImageFromGallery();
                    dismiss();
                }

                @Override
                public void onCameraSelected() {
                    // 相机
                    requiredPermisson(new String[]{Manifest.permission.CAMERA});
                    dismiss();
                }
            };
            avatarDialog.show();
        }
        else if (view.getId() == R.id.gender_layout) {
            GenderDialog genderDialog = new GenderDialog(activity, true) {
                @Override
                public void onFemaleSelected() {
                    // Only the local value changes here; the server sees it when updateUserInfo
                    // runs on back.
                    gender = 2;
                    genderText.setText("");
                    dismiss();
                }

                @Override
                public void onMaleSelected() {
                    gender = 1;
                    genderText.setText("");
                    dismiss();
                }
            };
            genderDialog.show();
        } else if (view.getId() == R.id.back_button) {
            // Shares onBackPressed so the back button also saves the profile.
            onBackPressed();
        }
    }

    /**
     * 用户信息修改初始化数据
     */
    private void initData() {
        avatarImage.loadImage(userCache.getAvatarUrl(), R.drawable.ic_default_avatar);
        nicknameEdit.setText(userCache.getNickname());
        // Keeps the cached nickname and avatar URL as the starting values that updateUserInfo
        // compares against.
        nickname = userCache.getNickname();
        avatarUrl = userCache.getAvatarUrl();
        nicknameEdit.setHint(userCache.getNickname());
        gender = userCache.getGender();
        String genderResult = "";
        // Maps the cached gender code 0, 1 or 2 to its label. Any other code keeps the default
        // label.
        switch (gender) {
            case 0:
                genderResult = "";
                break;
            case 1:
                genderResult = "";
                break;
            case 2:
                genderResult = "";
                break;
        }
        genderText.setText(genderResult);
    }

    /**
     * Creates an avatar file named after the current time in milliseconds under
     * AppPaths.IMAGE_DIR, creating the directory first, and derives cropUri from it. For the
     * camera it also creates a second file with the "temp.jpg" suffix, for example "123temp.jpg",
     * and stores its Uri in cameraUri. The files are created ahead of time so a content Uri can be
     * handed to another app. An IOException is only printed, and cropUri is still computed.
     */
    public void prepareImageFiles(boolean isCamera) {
        avatarPath = AppPaths.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        avatarFile = new File(avatarPath);
        File dir = new File(avatarPath).getParentFile();
        if (!dir.exists()) dir.mkdirs();
        try {
            if (!avatarFile.exists()) {
                avatarFile.createNewFile();
            }
            if (isCamera) {
                cameraTempPath = AppPaths.IMAGE_DIR + System.currentTimeMillis()
                        + "temp.jpg";
                File cameraTempFile = new File(cameraTempPath);
                if (!cameraTempFile.exists()) {
                    cameraTempFile.createNewFile();
                }
                cameraUri = ToastUtils.getUriForFile(context, cameraTempFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = ToastUtils.getUriForFile(context, avatarFile);
    }

    protected void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 101 routes the picked image to cropImage in onActivityResult.
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs cameraUri from prepareImageFiles(true). With EXTRA_OUTPUT set, the camera app writes
     * the full image to that Uri instead of returning a bitmap.
     */
    protected void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra("return-data", true);
            // From API 24 on, each package that can handle the capture intent is granted read and
            // write access to cameraUri, so the camera app can write into this app's file.
            if (Build.VERSION.SDK_INT >= 24) {
                List<ResolveInfo> resInfoList = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (cameraUri != null) {
                        this.context.grantUriPermission(packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            }
            // Request code 102 makes onActivityResult take the photo from cameraTempPath. If no
            // camera app exists, the exception is only printed.
            startActivityForResult(intent, 102);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统截图进行裁剪
     *
     * @param uri 图片路径
     */
    private void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks a system crop activity for a square crop scaled to 200×200 pixels and saved as JPEG
        // into cropUri. With return-data false the result is the file, not a bitmap extra.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("return-data", false);  // data for thumbnail image
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Grants each package that can handle the crop intent read and write access to cropUri,
        // for the same reason as in openCamera.
        if (Build.VERSION.SDK_INT >= 24) {
            List<ResolveInfo> resInfoList = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                this.context.grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // 开启一个带有返回值的 Activity
        startActivityForResult(intent, 103);
    }

    @Override
    protected void onPermissionChecked(boolean hasPermission) {
        // Reached only after the camera permission request in onClick. A denial does nothing.
        if (hasPermission) {
            prepareImageFiles(true);
            openCamera();
        }
    }

    /**
     * 创建一个线程来上传头像
     */
    private void uploadAvatar() {
        // ImageUploader.uploadImage returns its result synchronously, so the upload runs on its
        // own thread. The UI is touched only through messageHandler.
        new Thread() {
            public void run() {
                super.run();
                // Shows the loading dialog first. Every path below ends by dismissing it, either
                // in the posted runnable or through message 3.
                messageHandler.sendEmptyMessage(1);
                try {
                    if (!TextUtils.isEmpty(avatarPath)) {
                        // 如果有文件可以上传
                        avatarFile = new File(avatarPath);
                        if (avatarFile.exists()) {
                            ImageUploader uploader = new ImageUploader(context);
                            JSONObject resultJson = uploader.uploadImage(avatarPath);
                            // Success needs status "1000" and a non-empty "data" URL. Every other
                            // outcome toasts the failure text and then dismisses the dialog, and
                            // the handler keeps that order. A null result throws inside the try
                            // and reaches the catch.
                            if ("1000".equals(resultJson.optString("status"))) {
                                String img_Url = resultJson.optString("data", "");
                                Logger.log("img_Url: " + img_Url);
                                if (!TextUtils.isEmpty(img_Url)) {
                                    // Assigned on the worker thread and then read by the runnable
                                    // posted to the UI thread. The server profile does not change
                                    // until updateUserInfo.
                                    avatarUrl = img_Url;
                                    messageHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            avatarImage.loadImage(avatarUrl, R.drawable.ic_default_avatar);
                                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    Message msg = messageHandler.obtainMessage(4, "头像上传失败，请稍后重试");
                                    messageHandler.sendMessage(msg);
                                    messageHandler.sendEmptyMessage(3);
                                }
                            } else {
                                Message msg = messageHandler.obtainMessage(4, "头像上传失败，请稍后重试");
                                messageHandler.sendMessage(msg);
                                messageHandler.sendEmptyMessage(3);
                            }
                        } else {
                            Message msg = messageHandler.obtainMessage(4, "头像上传失败，请稍后重试");
                            messageHandler.sendMessage(msg);
                            messageHandler.sendEmptyMessage(3);
                        }
                    } else {
                        Message msg = messageHandler.obtainMessage(4, "头像上传失败，请稍后重试");
                        messageHandler.sendMessage(msg);
                        messageHandler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    Message msg = messageHandler.obtainMessage(4, "头像上传失败，请稍后重试");
                    messageHandler.sendMessage(msg);
                    messageHandler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 修改用户信息
     */
    private void updateUserInfo() {
        if (null == userInfoUpdater) {
            userInfoUpdater = new AccountRepository(context);
        }
        // Always reads the nickname from the edit field, so typed changes count even without a
        // separate save.
        nickname = nicknameEdit.getText().toString();
        // The unchanged check runs only when both nickname and avatar URL are non-empty. Example:
        // the same nickname and URL with gender changed from 1 to 2 still sends a request.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatarUrl)) {
            if (gender == userCache.getGender() && nickname.equals(userCache.getNickname()) && avatarUrl.equals(userCache.getAvatarUrl())) {
                return;
            }
        }
        // Nothing is sent when both fields are empty. When only one is empty, the request still
        // goes out with that empty field.
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        AccountRepository.updateUserInfo(context, nickname, avatarUrl, gender, new RequestCallback2() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                UpdataUserInfoBean updataBean = (UpdataUserInfoBean) object;
                // BookUnlockedEvent is posted on every success. RefreshRewardBean is posted only
                // when the response carries data, copying its receive and vip_hours.
                EventBus.getDefault().post(new BookUnlockedEvent());
                if (null != updataBean && null != updataBean.data) {
                    RefreshRewardBean refreshRewardBean = new RefreshRewardBean();
                    refreshRewardBean.receive = updataBean.data.receive;
                    refreshRewardBean.vip_hours = updataBean.data.vip_hours;
                    EventBus.getDefault().post(refreshRewardBean);
                }
            }

            @Override
            public void onFail(Object object) {
                ApiError error = (ApiError) object;
                // Shows the server's description when there is one and a generic failure text
                // otherwise.
                if (!TextUtils.isEmpty(error.desc)) {
                    ToastUtils.showToast(context, error.desc);
                } else {
                    ToastUtils.showToast(context, "用户信息修改失败，请稍后重试");
                }
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        final TextView title_name = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);
        nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        nicknameLayout.setOnClickListener(this);
        genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
        genderLayout.setOnClickListener(this);

        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        genderText = (TextView) findViewById(R.id.gender_text);
        avatarImage = (CustomETImageView) findViewById(R.id.avatar_image);
        // Draws the avatar as a circle.
        avatarImage.setImageShape(ETImageView.ImageShape.CIRCLE);
    }
}
