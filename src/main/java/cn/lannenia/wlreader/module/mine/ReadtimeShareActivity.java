/*
 * Shows a weekly reading summary poster and lets the user share it. onCreate creates and registers
 * a WeChat share helper whose success callback asks the server for a share reward. It then binds
 * the views in initView and fetches the summary in initData, whose response fills in the rank,
 * book count, reading time and two QR codes that encodeQrCode builds from the download link.
 * Tapping a share option captures the poster layout into a JPEG in the temp directory and hands
 * that path to the helper; copy-link puts a text with the link on the clipboard. onDestroy
 * unregisters the helper that onCreate registered.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.AccountRepository;
import cn.lannenia.wlreader.api.MessageRepository;
import cn.lannenia.wlreader.api.ShareRewardResult;
import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.ReadtimeShareBean;
import cn.lannenia.wlreader.wxapi.WXShare;
import cn.lannenia.wlreader.wxapi.WXShareListener;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.Hashtable;

/**
 * 功能描述: 阅读时长分享
 *
 */
public class ReadtimeShareActivity extends EFragmentActivity implements View.OnClickListener {


    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 二维码中间图标的半边长
     */
    private static int logoSize = 74;

    /**
     * 头像
     */
    private CustomETImageView avatarImage;

    /**
     * 头像
     */
    private HeadImageView headAvatarView;

    /**
     * 二维码
     */
    private CustomETImageView qrImageFirst;
    /**
     * 二维码
     */
    private CustomETImageView qrImageSecond;
    /**
     * 排名
     */
    private TextView rankText;
    /**
     * 小时
     */
    private TextView hoursText;
    /**
     * 分钟
     */
    private TextView minutesText;
    /**
     * 本周阅读书籍数
     */
    private TextView bookNumText;

    /**
     * 排名
     */
    private TextView rankCopyText;
    /**
     * 小时
     */
    private TextView hoursCopyText;
    /**
     * 分钟
     */
    private TextView minutesCopyText;
    /**
     * 本周阅读书籍数
     */
    private TextView bookNumCopyText;

    /**
     * 微信区域
     */
    private LinearLayout wechatShareLayout;
    /**
     * 朋友圈区域
     */
    private LinearLayout momentsShareLayout;
    /**
     * 复制链接区域
     */
    private LinearLayout copyLinkLayout;
    /**
     * 返回
     */
    private TextView backText;
    /**
     * 截图区域
     */
    private RelativeLayout posterLayout;

    /**
     * 数据实体
     */
    private ReadtimeShareBean shareBean;


    /**
     * 微信分享
     */
    private WXShare wxShare;

    /**
     * 显示圆角的容器
     */
    private LinearLayout cardLayout;

    /**
     * Starts the screen with a plain intent that carries no extras; everything it displays is
     * fetched later by initData.
     */
    public static void start(Activity activity) {
        Intent tempIntent = new Intent(activity, ReadtimeShareActivity.class);
        activity.startActivity(tempIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        setContentView(R.layout.activity_readtime_share);
        wxShare = new WXShare(activity);
        // Registration is paired with the unregister call in onDestroy, and the listener is set
        // before any click handler exists, so every share result reaches it.
        wxShare.register();
        //设置微信分享监听
        wxShare.setListener(new WXShareListener() {
            // A confirmed share is the only path that calls reportShareReward; error and cancel
            // just show a toast.
            @Override
            public void onSuccess() {
                //分享成功
                reportShareReward();
            }

            @Override
            public void onError(String errorMsg) {
                //分享失败
                UtilsManager.toast(context, "");
            }

            @Override
            public void onCancel() {
                //分享取消
                UtilsManager.toast(context, "");
            }
        });
        // initView has to run before initData, because the response handler in initData writes
        // into the view fields that initView assigns.
        initView();
        initData();
        StatisticUtils.onSimpleView("70005", "-8", "", "");
    }

    /**
     * 初始化界面，显示数据
     */
    private void initView() {
        cardLayout = findViewById(R.id.ll_card);
        // ViewOutlineProvider and setClipToOutline exist only from API 21, so on older devices the
        // card keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipCardCorners();
        }
        posterLayout = findViewById(R.id.posterLayout);
        avatarImage = findViewById(R.id.avatar_img);
        headAvatarView = findViewById(R.id.head_img);
        // The same avatar URL from the account preferences goes into two views: the HeadImageView,
        // and a circular CustomETImageView that falls back to the default portrait.
        headAvatarView.loadAvatar(AccountPreference.getInstance(context).getAvatar());

        avatarImage.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatarImage.loadImage(AccountPreference.getInstance(context).getAvatar(), R.mipmap.img_default_user_portrait_100);
        // Each displayed value has a second "copy" view, for example tv_rank and tv_rank_copy, and
        // initData writes every value to both, so a new field needs both views filled.
        qrImageFirst = findViewById(R.id.iv_qr_image_first);
        qrImageSecond = findViewById(R.id.iv_qr_image_second);
        rankText = findViewById(R.id.tv_rank);
        rankCopyText = findViewById(R.id.tv_rank_copy);
        hoursText = findViewById(R.id.tv_hours);
        hoursCopyText = findViewById(R.id.tv_hours_copy);
        minutesText = findViewById(R.id.tv_minutes);
        minutesCopyText = findViewById(R.id.tv_minutes_copy);
        wechatShareLayout = findViewById(R.id.ll_wechat_share);
        wechatShareLayout.setOnClickListener(this);
        momentsShareLayout = findViewById(R.id.ll_moments_share);
        momentsShareLayout.setOnClickListener(this);
        copyLinkLayout = findViewById(R.id.ll_copy_link);
        copyLinkLayout.setOnClickListener(this);
        RelativeLayout copyLinkDividerLayout = findViewById(R.id.ll_copy_link_divider);
        backText = findViewById(R.id.tv_back);
        backText.setOnClickListener(this);
        bookNumText = findViewById(R.id.tv_book_num);
        bookNumCopyText = findViewById(R.id.tv_book_num_copy);

    }

    /**
     * 展示数据
     */
    private void initData() {
        // shareBean is kept in a field so the copy-link click can read it later; until this
        // request succeeds the field is null and copy-link does nothing.
        MessageRepository.requestReadtimeShare(context, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object tag) {
            }

            @Override
            public void onSuccess(Object data) {
                shareBean = (ReadtimeShareBean) data;
                // If the body or its data is missing, nothing is set and the views keep their
                // layout defaults.
                if (shareBean != null && shareBean.data != null) {
                    // One QR bitmap is built from the download link with the app logo in the
                    // middle, and both image views show that same bitmap.
                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo_72);
                    Bitmap qrBitmap = encodeQrCode(shareBean.data.download_link, logoBitmap);
                    // FIT_XY stretches the 500×500 px bitmap to the view bounds, whatever the
                    // view's aspect ratio.
                    qrImageFirst.setScaleType(ImageView.ScaleType.FIT_XY);
                    qrImageFirst.setImageBitmap(qrBitmap);
                    qrImageSecond.setScaleType(ImageView.ScaleType.FIT_XY);
                    qrImageSecond.setImageBitmap(qrBitmap);
                    bookNumText.setText("" + shareBean.data.book_num + "");
                    bookNumCopyText.setText("" + shareBean.data.book_num + "");
                    // A rank of 0 hides both rank views instead of showing "0"; any other value is
                    // shown as a number.
                    if (shareBean.data.rank == 0) {
                        rankText.setVisibility(View.GONE);
                        rankCopyText.setVisibility(View.GONE);
                    } else {
                        rankText.setText("" + shareBean.data.rank + "");
                        rankCopyText.setText("" + shareBean.data.rank + "");
                    }
                    // Example: seconds = 7530 gives hours = 7530 / 3600 = 2 and minutes = (7530 −
                    // 7200) / 60 = 5, and integer division drops the remaining 30 seconds. The
                    // hours views are shown only when hours > 0, but minutes are always set.
                    long hours = shareBean.data.seconds / 3600L;
                    long minutes = (shareBean.data.seconds - hours * 3600L) / 60L;
                    if (hours > 0) {
                        String tempHours = hours + "";
                        hoursText.setVisibility(View.VISIBLE);
                        hoursCopyText.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(tempHours);
                        spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hoursText.setText(spannableString);
                        hoursCopyText.setText(spannableString);
                    } else {
                        hoursText.setVisibility(View.GONE);
                        hoursCopyText.setVisibility(View.GONE);
                    }
                    String tempMinutes = minutes + "";
                    SpannableString spannableString = new SpannableString(tempMinutes);
                    spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    minutesText.setText(spannableString);
                    minutesCopyText.setText(spannableString);
                }
            }

            @Override
            public void onFail(Object error) {
                // The error object is cast to BaseData, and its desc is shown when present.
                BaseData mApiError = (BaseData) error;
                if (mApiError != null && mApiError.desc != null) {
                    UtilsManager.toast(context, mApiError.desc);
                } else {
                    UtilsManager.toast(context, "");
                }
            }
        });
    }

    /**
     * Dispatches on the id of the four views that initView registered with this listener.
     */
    @Override
    public void onClick(View view) {
        String posterFileName;
        Bitmap bitmap;
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.ll_wechat_share:
                // Both share options write to the same path, so each share overwrites the previous
                // shot.jpg. The bitmap must be saved before shareImage runs because the helper
                // only gets the file path. The WeChat option passes 0 and the moments option
                // passes 1.
                posterFileName = MidData.tempDir + "shot.jpg";
                bitmap = captureView(posterLayout);
                UtilsManager.saveBitmap(bitmap, posterFileName);
                wxShare.shareImage(posterFileName, 0);
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.ll_moments_share:
                posterFileName = MidData.tempDir + "shot.jpg";
                bitmap = captureView(posterLayout);
                UtilsManager.saveBitmap(bitmap, posterFileName);
                wxShare.shareImage(posterFileName, 1);
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.ll_copy_link:
                // 数据尚未加载成功时没有可复制的内容
                if (shareBean == null || shareBean.data == null) {
                    break;
                }
                ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard text combines the fetched book count and download link, which is
                // why this case needs the loaded data.
                clip.setText("我在星河书城本周阅读了" + shareBean.data.book_num + "本书，下载星河书城和我一起读吧 " + shareBean.data.download_link);
                UtilsManager.toast(context, "分享内容已经复制到剪贴板\n长按粘贴到输入框");
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made in onCreate.
        wxShare.unregister();
    }

    /**
     * 分享成功后请求服务端并提示结果
     */
    private void reportShareReward() {
        // Called only from the share listener's onSuccess. A successful response shows the
        // server's message and posts a BookUnlockedEvent on the default EventBus so that
        // subscribers elsewhere in the app can react.
        AccountRepository.requestShareReward(context, new BaseNetUnit.StateRequestListener() {

            @Override
            public void onStart(Object tag) {
            }

            @Override
            public void onSuccess(Object data) {
                ShareRewardResult tempData = (ShareRewardResult) data;
                // When the body or its data is null, no toast appears and no event is posted.
                if (tempData != null && tempData.data != null) {
                    UtilsManager.toast(context, "" + tempData.data.message + "");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BookUnlockedEvent());
                }
            }

            @Override
            public void onFail(Object error) {
                BaseData mApiError = (BaseData) error;
                if (mApiError != null && mApiError.desc != null) {
                    UtilsManager.toast(context, mApiError.desc);
                } else {
                    UtilsManager.toast(context, "网络不好，请重试");
                }
            }
        });
    }


    /**
     * 设置带圆角的容器区域
     */
    private void clipCardCorners() {
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // getOutline reads the view's current width and height, so the rounded rectangle
                // with a radius of 12 px follows the card's laid-out size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 12.0F);
            }
        };
        cardLayout.setOutlineProvider(viewOutlineProvider);
        cardLayout.setClipToOutline(true);
    }

    /**
     * 生成二维码
     *
     * @param content 二维码代表的内容
     * @param logo    二维码中间的图标
     * @return 二维码 Bitmap
     */
    public static Bitmap encodeQrCode(String content, Bitmap logo) {
        // Uses a fixed size of 500 px, so the overload below sets logoSize to 50 and the logo
        // covers roughly a 100×100 px square in the centre.
        return encodeQrCode(content, 500, logo);
    }

    /**
     * @param content 二维码代表的内容
     * @param size    二维码的大小
     * @param logo    二维码中间的图标
     * @return 二维码 Bitmap，生成失败时为 null
     */
    public static Bitmap encodeQrCode(String content, int size, Bitmap logo) {
        // Encodes the content as UTF-8 with error correction level H, the highest level, which
        // lets scanners still read the code while its centre is covered by the logo.
        try {
            // logoSize is a static field shared by all calls, so each call overwrites it with its
            // own size / 10.
            logoSize = size / 10;
            Hashtable hashtable = new Hashtable();
            hashtable.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            hashtable.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
            com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hashtable);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;
            Matrix matrix = new Matrix();
            // Scales the logo to a 2 × logoSize square whatever its source dimensions, for example
            // 100×100 px when size is 500.
            matrix.setScale(logoSize * 2f / logo.getWidth(), logoSize * 2f / logo.getHeight());
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, false);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The logo window uses strict bounds: with halfW = 250 and logoSize = 50, x
                    // runs from 201 to 299, and x − 250 + 50 maps that to logo columns 1..99,
                    // which stay inside the 100 px scaled logo. Outside the window, set modules
                    // become opaque black and the rest opaque white.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        pixels[y * width + x] = logo.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
            }
            // ARGB_8888 bitmap, filled from the pixel array with a row stride of size.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截屏
     *
     * @param v 要截屏的View
     * @return 截屏Bitmap
     */
    private Bitmap captureView(View v) {
        // Builds the view's drawing cache and returns that cached bitmap of the poster as
        // currently drawn, which onClick then saves to the temp file.
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
}
