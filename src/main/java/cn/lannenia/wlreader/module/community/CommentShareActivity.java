/*
 * Shows one comment as a shareable card and lets the user share or save a picture of it. The
 * "type" extra picks the kind: 0 loads a chapter comment, any other value loads a paragraph
 * comment. onCreate reads the extras, inflates the layout and registers wxShare, then binds views
 * in initView before initData starts the request, because the request callbacks write into those
 * views. Each on-screen view has a share* twin inside shareContainer that gets the same data,
 * including one QR bitmap built from share_url with a logo drawn in its centre. onClick captures
 * shareContainer as a bitmap and either hands it to WXShare or writes it to storage.
 */
package cn.lannenia.wlreader.module.community;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.netunit.ParagraphNetUnit;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.common.ImageFileUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.ChapterCommentShareBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphShareInfoBean;
import cn.lannenia.wlreader.wxapi.WXShare;
import cn.lannenia.wlreader.wxapi.WXShareListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Desc: 评论分享页
 *
 */

public class CommentShareActivity extends EFragmentActivity implements View.OnClickListener {
    private TextView backButton;

    /**
     * Both views receive the same QR bitmap instance. The share* copy lives inside shareContainer,
     * so it is the one that appears in captured pictures.
     */
    private CustomETImageView qrImage, shareQrImage;

    // 头像
    private CustomETImageView avatarImage, shareAvatarImage;

    /**
     * These three rows go to onClick: share with mode 0, share with mode 1, and save to storage.
     */
    private LinearLayout wechatTimelineLayout, wechatFriendLayout, saveLayout;

    private Activity activity;

    /**
     * Each plain view has a share* twin that initData fills with the same value. The paragraph
     * pair is shown only when replyType is not 0.
     */
    private TextView paragraphView,
            shareParagraphView,
            nicknameView,
            shareNicknameView,
            contentView,
            shareContentView,
            timeView,
            shareTimeView,
            bookTitleView,
            shareBookTitleView;

    /**
     * Half the side length, in QR pixels, of the square the logo covers. createQrCode overwrites
     * it with size / 10 on every call, so the starting value of 74 is replaced before any shown
     * use. For size 1000 it becomes 100.
     */
    private static int logoSize = 74;
    /**
     * This view is rendered to a bitmap for every share and save action.
     */
    private RelativeLayout shareContainer;

    private WXShare wxShare;

    /**
     * The id fields are copied from the launch extras and passed unchanged to the network units.
     * paragraphId is only sent in the paragraph branch.
     */
    private String bookId;
    private String chapterId;
    private String commentId;
    private String paragraphId;
    private String replyId;
    /**
     * Application context, used for toasts, for resources when decoding the logo, and for the
     * media scan broadcast.
     */
    private Context context;


    /**
     * Only 0 selects the chapter request and hides the paragraph views. Every other value, not
     * just 1, takes the paragraph path.
     */
    private int replyType;//1是段评，0章评
    /**
     * 页面跳转
     */
    public static void launch(Activity activity, int type, String bookId, String chapterId, String commentId, String paragraphId, String replyId ) {
        // Each argument goes into an extra under the key that onCreate reads back. The type
        // argument becomes replyType.
        Intent intent = new Intent(activity, CommentShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("paragraphId", paragraphId);
        intent.putExtra("replyId", replyId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this.getApplicationContext();
        // A missing "type" extra defaults to 0, which means the chapter comment path.
        replyType = getIntent().getIntExtra("type", 0);
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        commentId = getIntent().getStringExtra("commentId");
        paragraphId = getIntent().getStringExtra("paragraphId");
        replyId = getIntent().getStringExtra("replyId");
        // The layout must be set before initView, whose findViewById calls need it.
        setContentView(R.layout.activity_comment_share);
        wxShare = new WXShare(activity);
        wxShare.register();
        // A successful share does nothing. Cancel and error each show a toast.
        wxShare.setListener(new WXShareListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {
                UtilsManager.toast(context, "");
            }

            @Override
            public void onError(String errorInfo) {
                UtilsManager.toast(context, "");
            }
        });

        // initView runs first because it binds the views the network callbacks write to, and it
        // uses replyType, which is already read at this point.
        initView();

        initData();

        // Reporting the event is wrapped so that a failure building the JSON or sending the event
        // is only printed and does not stop onCreate.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reply_type", replyType);
            StatisticUtils.onSimpleClick("70008", "-11", "", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据加载
     */
    private void initData() {
        if(replyType == 0){
            // Chapter branch: sends the fixed "book" type string together with the comment and
            // reply ids. paragraphId is not sent.
            ChapterCommentNetUnit.getCharpterCommentShare(context, "book", bookId, chapterId, commentId, replyId, new StateRequestListener() {
                @Override
                public void onSuccess(Object response) {
                    ChapterCommentShareBean bean = (ChapterCommentShareBean) response;
                    // If the response or its data is null, every view keeps its layout default.
                    if (bean != null && bean.data != null) {
                        avatarImage.loadImage(bean.data.avatar, R.drawable.round_default_avatar);
                        shareAvatarImage.loadImage(bean.data.avatar, R.drawable.round_default_avatar);
                        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qr_logo);
                        // The QR views are only set when share_url is non-empty. With an empty URL
                        // they keep what the layout gave them.
                        if (!TextUtils.isEmpty(bean.data.share_url)) {
                            // createQrCode returns null if encoding throws a WriterException, and
                            // that null is passed straight to setImageBitmap.
                            Bitmap bitmap = CommentShareActivity.createQrCodeWithLogo(bean.data.share_url, logoBitmap);
                            // FIT_XY stretches the 1000x1000 bitmap to fill the view bounds.
                            qrImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            qrImage.setImageBitmap(bitmap);

                            shareQrImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            shareQrImage.setImageBitmap(bitmap);
                        }

                        // 用户名
                        nicknameView.setText(TextUtils.isEmpty(bean.data.nickname) ? "" : bean.data.nickname);

                        shareNicknameView.setText(bean.data.nickname);

                        contentView.setText(bean.data.content);
                        shareContentView.setText(bean.data.content);
                        // The chapter branch formats time down to seconds; the paragraph branch
                        // stops at minutes. SimpleDateFormat.format accepts a Date or a Number of
                        // epoch milliseconds and throws IllegalArgumentException for any other
                        // type.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        String temp = format.format(bean.data.create_time);

                        timeView.setText(temp);

                        shareTimeView.setText(temp);

                        // Joins book name and chapter title with the literal strings shown.
                        // Because this is string concatenation, a null field appears as the text
                        // "null".
                        bookTitleView.setText("" + bean.data.book_name + "" + bean.data.chapter_title + "");

                        shareBookTitleView.setText("" + bean.data.book_name + "" + bean.data.chapter_title + "");

                    }
                }

                @Override
                public void onFail(Object error) {
                    // The error is cast to BaseData. Its desc is shown when present, otherwise a
                    // fixed toast is shown.
                    BaseData apiError = (BaseData) error;
                    if (apiError != null && apiError.desc != null) {
                        UtilsManager.toast(context, apiError.desc);
                    } else {
                        UtilsManager.toast(context, "");
                    }
                }

                @Override
                public void onStart(Object o) {

                }
            });
        }else{
            // Paragraph branch: sends paragraphId and no type string. Its onFail does nothing, so
            // a failed request leaves the layout defaults on screen.
            ParagraphNetUnit.getParagraphCommentShare(context, bookId, chapterId, paragraphId, commentId, replyId, new StateRequestListener() {
                @Override
                public void onSuccess(Object response) {
                    ParagraphShareInfoBean bean = (ParagraphShareInfoBean) response;
                    if (bean != null && bean.data != null) {
                        avatarImage.loadImage(bean.data.avatar, R.drawable.round_default_avatar);
                        shareAvatarImage.loadImage(bean.data.avatar, R.drawable.round_default_avatar);
                        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qr_logo);
                        if (!TextUtils.isEmpty(bean.data.share_url)) {
                            Bitmap bitmap = CommentShareActivity.createQrCodeWithLogo(bean.data.share_url, logoBitmap);
                            qrImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            qrImage.setImageBitmap(bitmap);

                            shareQrImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            shareQrImage.setImageBitmap(bitmap);
                        }

                        nicknameView.setText(bean.data.nickname);

                        shareNicknameView.setText(bean.data.nickname);

                        contentView.setText(bean.data.content);
                        shareContentView.setText(bean.data.content);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        String temp = format.format(bean.data.create_time);

                        timeView.setText(temp);

                        shareTimeView.setText(temp);

                        bookTitleView.setText("" + bean.data.book_name + "" + bean.data.chapter_title + "");

                        shareBookTitleView.setText("" + bean.data.book_name + "" + bean.data.chapter_title + "");

                        // Only this branch fills the paragraph text; initView has already made
                        // these views visible.
                        paragraphView.setText(bean.data.paragraph);
                        shareParagraphView.setText(bean.data.paragraph);

                    }
                }

                @Override
                public void onFail(Object error) {

                }

                @Override
                public void onStart(Object o) {

                }
            });
        }

    }

    /**
     * view的绑定
     */
    private void initView() {
        backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        wechatTimelineLayout = (LinearLayout) findViewById(R.id.layout_wechat_timeline);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.layout_wechat_friend);
        saveLayout = (LinearLayout) findViewById(R.id.layout_save_album);

        wechatTimelineLayout.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);

        // This container is the region captured by captureView for both sharing and saving.
        shareContainer = (RelativeLayout) findViewById(R.id.share_container);

        avatarImage = (CustomETImageView) findViewById(R.id.image_avatar);

        // Both avatar views are drawn as circles before any image is loaded into them.
        avatarImage.setImageShape(ETImageView.ImageShape.CIRCLE);

        qrImage = (CustomETImageView) findViewById(R.id.image_qr_code);

        nicknameView = (TextView) findViewById(R.id.text_nickname);

        contentView = (TextView) findViewById(R.id.text_content);

        timeView = (TextView) findViewById(R.id.text_time);

        paragraphView = (TextView) findViewById(R.id.text_paragraph);

        bookTitleView = (TextView) findViewById(R.id.text_book_name_and_chapter);


        shareAvatarImage = (CustomETImageView) findViewById(R.id.image_share_avatar);

        shareAvatarImage.setImageShape(ETImageView.ImageShape.CIRCLE);


        shareQrImage = (CustomETImageView) findViewById(R.id.image_share_qr_code);

        shareNicknameView = (TextView) findViewById(R.id.text_share_nickname);

        shareContentView = (TextView) findViewById(R.id.text_share_content);

        shareTimeView = (TextView) findViewById(R.id.text_share_time);

        shareParagraphView = (TextView) findViewById(R.id.text_share_paragraph);

        shareBookTitleView = (TextView) findViewById(R.id.text_share_book_name_and_chapter);

        // This depends on replyType, so initView has to run after onCreate reads the extras.
        if (replyType == 0){
            paragraphView.setVisibility(View.GONE);
            shareParagraphView.setVisibility(View.GONE);
        } else {
            paragraphView.setVisibility(View.VISIBLE);
            shareParagraphView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.layout_wechat_timeline:
                // Both share modes write to the same cache file name, so each share overwrites the
                // previous shot. The file is written before its path is passed to shareImage.
                String shotImagePath2 = AppPaths.CACHE_DIR + "shot.jpg";

                ImageFileUtil.saveBitmap(captureView(shareContainer), shotImagePath2);

                wxShare.shareImage(shotImagePath2, 0);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("reply_type", replyType);
                    StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.layout_wechat_friend:
                // Same capture-and-write steps as the timeline case; the only difference is mode 1
                // instead of 0.
                String shotImagePath = AppPaths.CACHE_DIR + "shot.jpg";

                ImageFileUtil.saveBitmap(captureView(shareContainer), shotImagePath);

                wxShare.shareImage(shotImagePath, 1);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("reply_type", replyType);
                    StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.layout_save_album:
                // The name is the current time in milliseconds plus ".jpg" (e.g. "12345.jpg"), so
                // repeated saves do not collide within a folder.
                String filePath = System.currentTimeMillis() + ".jpg";
                String filepath1 = AppPaths.PIC_DIR + filePath;
                // First copy: the capture scaled to 750x1334, written to PIC_DIR through
                // ImageFileUtil.
                ImageFileUtil.saveBitmap(scaleBitmap(captureView(shareContainer)), filepath1);

                // Second copy: the unscaled capture, written under the same name to the external
                // "qrcode" folder. The toast shown depends only on whether this second write
                // succeeds.
                boolean boolId = saveBitmap(context, captureView(shareContainer), filePath);
                if (boolId) {
                    UtilsManager.toast(context, "");
                } else {
                    UtilsManager.toast(context, "");
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("reply_type", replyType);
                    StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
        }
    }

    /**
     * @param content    里面装的是字符串  一般是地址
     * @param logoBitmap 二维码中间的logo图片
     * @return 带logo的二维码图片
     */
    public static Bitmap createQrCodeWithLogo(String content, Bitmap logoBitmap) {
        // Always renders at 1000x1000, which sets logoSize to 100.
        return createQrCode(content, 1000, logoBitmap);
    }


    /**
     * 生成二维码图片的具体操作
     */
    public static Bitmap createQrCode(String content, int size, Bitmap logoBitmap) {
        try {

            // Example with size 1000: logoSize = 100 and halfW = 500. The loop's strict bounds
            // give logo columns 401 to 599, which is 199 pixels, and they read logo x-coordinates
            // 1 to 199.
            logoSize = size / 10;

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII content be encoded. A margin of 0 removes the quiet zone, so
            // the modules reach the bitmap edges. Level H can recover about 30% of codewords,
            // which lets the logo cover the centre modules while the code still scans.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            //容错级别为高
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置宽高，生成点阵，其中有些为true 有些为false
            BitMatrix martix = new QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int martixW = martix.getWidth();
            int martixH = martix.getHeight();
            int halfW = martixW / 2;
            int halfH = martixH / 2;
            //中间logo的缩放矩阵
            Matrix m = new Matrix();
            // Scales the logo to 2 * logoSize on each side. For example, a 50-pixel-wide logo gets
            // sx = 200 / 50 = 4.0, so the scaled logo is about 200 pixels wide.
            float sx = (float) 2 * logoSize / logoBitmap.getWidth();
            float sy = (float) 2 * logoSize / logoBitmap.getHeight();
            //设置缩放比例
            m.setScale(sx, sy);
            //开始缩放
            logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);
            //根据点阵来判定每个点是不是有颜色
            int[] pixels = new int[size * size];
            // Fills pixels row by row (index y * size + x). Points inside the centre square copy
            // the logo pixel shifted by halfW - logoSize; points outside become opaque black where
            // the matrix bit is set and opaque white where it is not.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    //正中央的区域用logo的像素填充
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        //这里其实就是用一个logo图片，在生成图片适当位置加入一个logoBitmap
                        pixels[y * martixW + x] = logoBitmap.getPixel(x - halfW + logoSize, y - halfH + logoSize);

                    } else {
                        //该点是true 填黑色，是false 填白色
                        if (martix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            //白色背景
                            pixels[y * size + x] = 0xffffffff;
                        }

                    }


                }
            }
            //开始生产图片
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Uses a stride of size because pixels holds exactly size values per row.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截取view的图像
     **/
    private Bitmap captureView(View scrollView) {
        // buildDrawingCache renders the view into its drawing cache, and getDrawingCache returns
        // that bitmap.
        scrollView.buildDrawingCache();
        return scrollView.getDrawingCache();
    }

    /***
     * 保存图片到文件
     */

    public boolean saveBitmap(Context context, final Bitmap bitmap, String fileName) {
        // The target folder is "qrcode" at the external storage root. mkdir creates only that one
        // level.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "qrcode";
        File fileFlods = new File(path);
        // 如果该文件夹不存在，则进行创建
        if (!fileFlods.exists()) {
            fileFlods.mkdir();//创建文件夹
        }
        File f = new File(fileFlods, fileName);
        boolean compress = false;
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Writes a JPEG at quality 80. The result of compress becomes the method's return
            // value unless an IOException happens first, in which case the method returns false.
            compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(f);
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // can see it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (compress) {
            return true;
        } else {

            return false;
        }

    }

    /**
     * 压缩截屏图
     */
    private Bitmap scaleBitmap(Bitmap bm) {
        int oldWidth = bm.getWidth();
        int oldHeight = bm.getHeight();
        Log.e("width", "width:" + oldWidth);
        Log.e("height", "height:" + oldHeight);

        // Scales to a fixed 750x1334 whatever the input aspect ratio. For example, 1080x1920 gives
        // factors 750/1080 ≈ 0.694 and 1334/1920 ≈ 0.695.
        int newWidth = 750;
        int newHeight = 1334;

        Matrix m = new Matrix();
        m.postScale(newWidth / (float) oldWidth, newHeight / (float) oldHeight);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, oldWidth, oldHeight, m, true);
        int newwidth = resizedBitmap.getWidth();
        int newheight = resizedBitmap.getHeight();
        Log.e("newWidth", "newWidth" + newwidth);
        Log.e("newHeight", "newHeight" + newheight);
        return resizedBitmap;
    }
}
