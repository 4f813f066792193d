package cn.lannenia.wlreader.common.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.basecomponent.common.ImgHelper;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.module.book.ui.BookClassifyActivity;
import cn.lannenia.wlreader.module.book.ui.BookClassifyListActivity;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.book.ui.BookRankActivity;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.community.ui.BookCommentIdeaActivity;
import cn.lannenia.wlreader.module.community.ui.BookMomentsActivity;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.main.ui.ShareDialogFragment;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.mine.ui.MemberInfoActivity;
import cn.lannenia.wlreader.module.mine.ui.MineTicketActivity;
import cn.lannenia.wlreader.module.mine.ui.RechargeBeansActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.module.setting.ui.EditUserInformationActivity;
import cn.lannenia.wlreader.module.setting.ui.SettingFeedbackActivity;
import cn.lannenia.wlreader.module.setting.ui.SettingPreferenceActivity;
import cn.lannenia.wlreader.wxapi.WXShare;

import java.io.File;

public class ProtocolHelper {

    /**
     * Only these two scheme values pass the check in each parse method; any other scheme, or none,
     * returns false before the host is examined.
     */
    public static final String Scheme_APP = "wlreader";
    public static final String Scheme_APP_V2 = "wlnovel";
    /**
     * Host values compared in the string switches, which use equals, so a host must match exactly.
     * Not every constant is a case in every method; HOST_BOOKCITY is not a case at all but the tab
     * name passed to MainHomeActivity and the child-mode extra.
     */
    public static final String HOST_MINE = "mine";
    public static final String HOST_BOOKCITY = "bookcity";
    public static final String HOST_BOOKSHELF = "shelf";
    public static final String HOST_HOME = "home";
    public static final String HOST_BINDPHONE = "bindphone";
    public static final String NOVEL_READ = "chapter";
    public static final String HOST_BOOKDETAIL = "bookdetail";
    public static final String HOST_MEMBER_RECHARGE = "membership";
    public static final String HOST_MEMBER_CENTER = "membershipcenter";
    public static final String HOST_RECHARGE_RECORD = "rechargerecord";//充值记录
    public static final String HOST_LOGIN_RELOAD = "loginandreload";//已经登录刷新
    public static final String HOST_MESSAGE = "message";//消息状态
    public static final String HOST_EDITUSERINFO = "edituserinfo";
    public static final String HOST_CUSTOMER_FAVORITE = "settingfavorite";
    public static final String HOST_FEEDBACK = "feedback";
    public static final String HOST_SHARE = "shareFriend";
    public static final String HOST_READRANK = "readtimerank";
    public static final String HOST_INVITATION_LIST = "invitationlist";
    public static final String HOST_INVITATION_INFO = "invitationinfo";
    public static final String HOST_COMMENT_INFO = "commentdetail";
    public static final String HOST_SHARE_H5 = "saveimgtoshare";
    public static final String HOST_MY_ACCOUNT = "myaccount";
    public static final String HOST_RECHARGE = "recharge";
    public static final String HOST_CATEGORY = "category";
    public static final String HOST_CATEGORY_LIST = "detailcategory";
    public static final String HOST_RANK = "bookrank";
    public static final String HOST_CLASSIFIY = "classfiy";


    /**
     * Exact whole-string comparison: the wlnovel form, a trailing slash or a query string all give
     * false, and so does a null url.
     */
    public static boolean parseSchemeBack(String url) {
        return "wlreader://back".equals(url);
    }

    /**
     * Same exact match as parseSchemeBack, so only this wlreader spelling, with nothing after the
     * host, is recognised.
     */
    public static boolean parseSchemeLoginReload(String url) {
        return "wlreader://loginandreload".equals(url);
    }

    /**
     * 客户端向H5提供了 wlreader 的scheme，如下：
     * wlreader://[host]/[path]
     */
    public static boolean parseSchemeUrl(final Activity activity, String url, String stType) {
        // Covers the smallest set of hosts of the three methods and forwards the caller's stType
        // as ReadActivity's last argument, where the other two methods pass the rec_id query
        // parameter.
        try {
            Uri originUrl = Uri.parse(url);
            // getScheme() is null for a string with no scheme, and equals() treats that as a
            // mismatch, so such input returns false.
            if (!Scheme_APP.equals(originUrl.getScheme()) && !Scheme_APP_V2.equals(originUrl.getScheme())) {
                return false;
            }
            //儿童模式下统一跳转到儿童首页
            if (AccountPreference.getInstance(activity).getChildModel()) {
                Intent intent = new Intent(activity, ChildMainActivity.class);
                intent.putExtra("scheme", HOST_BOOKCITY);
                activity.startActivity(intent);
                return true;
            }
            // With no host, getHost() returns null and the string switch throws
            // NullPointerException, which the catch turns into false; a host with no case falls
            // out of the switch to the final false.
            switch (originUrl.getHost()) {
                case HOST_HOME:
                    // The home host opens the book city tab, so "home" and the tab name passed
                    // differ.
                    MainHomeActivity.actionStart(activity, "bookcity");
                    return true;
                case HOST_MINE:
                    MainHomeActivity.actionStart(activity, "mine");
                    return true;
                case HOST_BOOKSHELF:
                    MainHomeActivity.actionStart(activity, "shelf");
                    return true;
                case HOST_BOOKDETAIL:
                    // getQueryParameter returns null when bookid is absent, and that null is
                    // passed on unchanged.
                    String bookId = originUrl.getQueryParameter("bookid");
                    BookDetailsActivity.actionStart(activity, bookId);
                    return true;
                case HOST_BINDPHONE:
                    LoginActivity.start(activity);
                    return true;
                case HOST_MEMBER_RECHARGE:
                    MemberInfoActivity.actionStart(activity);
                    return true;
                case HOST_RECHARGE:
                    RechargeBeansActivity.actionStart(activity);
                    return true;
                // Both membership hosts start the same MemberInfoActivity.
                case HOST_MEMBER_CENTER:
                    MemberInfoActivity.actionStart(activity);
                    return true;
                case HOST_RECHARGE_RECORD:
                    // The record page URL comes from ApiManager.parseStaticUrlWithAuthToken using
                    // the application context, and the page gets a fixed title.
                    WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(),
                            HttpConstant.H5_URL_CONSUMER_RECHARGE_RECORD), "充值消费记录");
                    return true;
                case NOVEL_READ:
                    String orderId = originUrl.getQueryParameter("orderid");
                    String authToken = originUrl.getQueryParameter("auth_token");
                    String bookId1 = originUrl.getQueryParameter("bookid");
                    String chapterId = originUrl.getQueryParameter("chapterid");
                    ReadActivity.startActivity(authToken, bookId1, chapterId, orderId, activity, "schemeLinkManager", stType);
                    return true;
                case HOST_READRANK:
                    WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(),
                            HttpConstant.H5_URL_WEEK_RANK), "每周阅读排行");
                    return true;
                case HOST_MY_ACCOUNT:
                    MineTicketActivity.actionStart(activity);
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Has no child-mode check and handles more hosts than the three-argument overload. Cases that
     * break instead of returning reach the final return true, while unknown hosts hit the default
     * and return false.
     */
    public static boolean parseSchemeUrlByChild(final Activity activity, String url) {
        try {
            Uri originUrl = Uri.parse(url);
            if (!Scheme_APP.equals(originUrl.getScheme()) && !Scheme_APP_V2.equals(originUrl.getScheme())) {
                return false;
            }
            switch (originUrl.getHost()) {
                case HOST_HOME:
                    MainHomeActivity.actionStart(activity, "bookcity");
                    return true;
                case HOST_MINE:
                    MainHomeActivity.actionStart(activity, "mine");
                    return true;
                case HOST_BOOKSHELF:
                    MainHomeActivity.actionStart(activity, "shelf");
                    return true;
                case HOST_BOOKDETAIL:
                    String bookId = originUrl.getQueryParameter("bookid");
                    BookDetailsActivity.actionStart(activity, bookId);
                    return true;
                case HOST_BINDPHONE:
                    LoginActivity.start(activity);
                    return true;
                case HOST_MEMBER_RECHARGE:
                    MemberInfoActivity.actionStart(activity);
                    return true;
                case HOST_RECHARGE:
                    RechargeBeansActivity.actionStart(activity);
                    return true;
                case HOST_MEMBER_CENTER:
                    MemberInfoActivity.actionStart(activity);
                    return true;
                case HOST_RECHARGE_RECORD:
                    WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(),
                            HttpConstant.H5_URL_CONSUMER_RECHARGE_RECORD), "充值消费记录");
                    return true;
                case NOVEL_READ:
                    String orderId = originUrl.getQueryParameter("orderid");
                    String authToken = originUrl.getQueryParameter("auth_token");
                    String bookId1 = originUrl.getQueryParameter("bookid");
                    String chapterId = originUrl.getQueryParameter("chapterid");
                    // Here the reader also receives rec_id from the link as its last argument.
                    String recId = originUrl.getQueryParameter("rec_id");
                    ReadActivity.startActivity(authToken, bookId1, chapterId, orderId, activity, "schemeLinkManager", recId);
                    return true;
                case HOST_READRANK:
                    WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(),
                            HttpConstant.H5_URL_WEEK_RANK), "每周阅读排行");
                    return true;
                // Breaks without starting anything, so the method still returns true for this
                // host.
                case HOST_CLASSIFIY:
                    break;
                case HOST_SHARE:
                    ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                    // The cast requires the caller to be a FragmentActivity; otherwise the
                    // ClassCastException is caught and the method returns false.
                    dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "share_fragment");
                    return true;
                case HOST_SHARE_H5:
                    // WXShare is created here on the calling thread and used later from the
                    // UI-thread callback once the file is saved.
                    final WXShare wxShares = new WXShare(activity);
                    String base64 = originUrl.getQueryParameter("base64");
                    // A missing or non-numeric type makes parseInt throw NumberFormatException,
                    // and a missing base64 value throws on the next line. Either way the method
                    // returns false before anything is decoded or saved.
                    final int type = Integer.parseInt(originUrl.getQueryParameter("type"));
                    base64.replaceAll("\\s*", "");
                    base64.replaceAll("\\+", "%2B");
                    // 链接中的 '+' 会被解析成空格，解码前还原
                    byte[] imageBit = Base64.decode(base64.replace(" ", "+"), Base64.DEFAULT);
                    // decodeByteArray yields null when the bytes are not an image, and that null
                    // bitmap is still handed to the background task.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBit, 0, imageBit.length);
                    // The save runs on the application executor and this case returns true at
                    // once, so true only means the task was queued, not that the image was saved
                    // or shared.
                    ApplicationManager.getInstance().execute(new Runnable() {
                        public void run() {
                            try {
                                // 保存图片
                                File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                                File targetDir = null;
                                if (dir.exists()) {
                                    targetDir = dir;
                                } else if (dir.mkdirs()) {
                                    targetDir = dir;
                                } else {
                                    targetDir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                                    if (!targetDir.exists()) {
                                        targetDir.mkdirs();
                                    }
                                }
                                // A null or empty path from ImgHelper skips the media-scan
                                // broadcast and, for type 3, produces the failure toast.
                                final String filePath = ImgHelper.saveBitmapToPath(targetDir.getAbsolutePath(), bitmap);
                                //保存图片后发送广播通知更新数据库
                                if (!TextUtils.isEmpty(filePath)) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(new File(filePath));
                                    intent.setData(uri);
                                    activity.sendBroadcast(intent);
                                }
                                // Sharing and toasts touch the UI, so they are posted back to the
                                // UI thread. A type other than 1, 2 or 3 saves the file and shows
                                // nothing.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Types 1 and 2 both share the saved file, passing 0 and 1
                                        // respectively as imageShare's second argument.
                                        if (type == 1) {
                                            wxShares.imageShare(filePath, 0);
                                        } else if (type == 2) {
                                            wxShares.imageShare(filePath, 1);
                                        } else if (type == 3) {
                                            UtilsManager.toast(activity, TextUtils.isEmpty(filePath) ? "保存失败" : "保存成功");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // The outer method has already returned, so exceptions inside the
                                // task cannot reach its catch and are reported here with a failure
                                // toast.
                                e.printStackTrace();
                                activity.runOnUiThread(() -> UtilsManager.toast(activity, "保存失败"));
                            }
                        }
                    });
                    return true;
                case HOST_MESSAGE:
                    MainHomeActivity.actionStart(activity, HOST_MESSAGE);
                    return true;
                case HOST_EDITUSERINFO:
                    // This case and the favorite-setting case break rather than return, so they
                    // also end at the final return true.
                    EditUserInformationActivity.start(activity);
                    break;
                case HOST_CUSTOMER_FAVORITE:
                    SettingPreferenceActivity.actionStart(activity);
                    break;
                case HOST_INVITATION_LIST:
                    // The book id for the moments list is read from itemId, not bookid.
                    String bookId2 = originUrl.getQueryParameter("itemId");
                    BookMomentsActivity.actionStart(activity, bookId2, false);
                    return true;
                case HOST_MY_ACCOUNT:
                    MineTicketActivity.actionStart(activity);
                    return true;
                // Here an unknown host returns false directly instead of falling out of the
                // switch.
                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
        // Reached only by the cases that break: classfiy, edituserinfo and settingfavorite.
        return true;
    }





    /**
     * 客户端向H5提供了 wlreader 的scheme，如下：
     * wlreader://[host]/[path]
     */
    public static boolean parseSchemeUrl(final Activity activity, String url) {
        // The broadest of the three methods. It handles every host the other two handle except
        // classfiy, and adds feedback, invitation and comment details, category, category list and
        // rank. Each matched case returns true.
        try {
            Uri originUrl = Uri.parse(url);
            String schemeHost = originUrl.getScheme();
            //支持 wlreader 与 wlnovel 两种协议头
            if (!Scheme_APP.equals(schemeHost) && !Scheme_APP_V2.equals(schemeHost)) {
                return false;
            }
            //儿童模式下统一跳转到儿童首页
            if (AccountPreference.getInstance(activity).getChildModel()) {
                Intent intent = new Intent(activity, ChildMainActivity.class);
                intent.putExtra("scheme", HOST_BOOKCITY);
                activity.startActivity(intent);
                return true;
            }
            //根据协议Host内容选择跳转
            switch (originUrl.getHost()) {
                case HOST_HOME:
                    // Passes the tab constants rather than literals; their values equal the
                    // literals used in the other two methods.
                    MainHomeActivity.actionStart(activity, HOST_BOOKCITY);
                    return true;
                case HOST_MINE:
                    MainHomeActivity.actionStart(activity, HOST_MINE);
                    return true;
                case HOST_BOOKSHELF:
                    MainHomeActivity.actionStart(activity, HOST_BOOKSHELF);
                    return true;
                case HOST_BOOKDETAIL:
                    String bookId = originUrl.getQueryParameter("bookid");
                    BookDetailsActivity.actionStart(activity, bookId);
                    return true;
                case HOST_BINDPHONE:
                    LoginActivity.start(activity);
                    return true;
                case HOST_RECHARGE:
                    RechargeBeansActivity.actionStart(activity);
                    return true;
                // The two membership hosts share one case through fall-through.
                case HOST_MEMBER_RECHARGE:
                case HOST_MEMBER_CENTER:
                    MemberInfoActivity.actionStart(activity);
                    return true;
                case HOST_RECHARGE_RECORD:
                    WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(),
                            HttpConstant.H5_URL_CONSUMER_RECHARGE_RECORD), "充值消费记录");
                    return true;
                case HOST_SHARE:
                    ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                    dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "share_fragment");
                    return true;
                case HOST_READRANK:
                    WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(),
                            HttpConstant.H5_URL_WEEK_RANK), "每周阅读排行");
                    return true;
                case HOST_SHARE_H5:
                    final WXShare wxShares = new WXShare(activity);
                    String base64 = originUrl.getQueryParameter("base64");
                    // Same decode, save and share flow as in parseSchemeUrlByChild. A missing or
                    // non-numeric type, a missing base64 value or invalid Base64 throws here and
                    // yields false.
                    final int type = Integer.parseInt(originUrl.getQueryParameter("type"));
                    base64.replaceAll("\\s*", "");
                    base64.replaceAll("\\+", "%2B");
                    // 链接中的 '+' 会被解析成空格，解码前还原
                    byte[] imageBit = Base64.decode(base64.replace(" ", "+"), Base64.DEFAULT);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBit, 0, imageBit.length);
                    // Queued on the application executor; the case returns true without waiting
                    // for the save.
                    ApplicationManager.getInstance().execute(() -> {
                        try {
                            // 保存图片
                            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                            File targetDir = null;
                            if (dir.exists()) {
                                targetDir = dir;
                            } else if (dir.mkdirs()) {
                                targetDir = dir;
                            } else {
                                targetDir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                                if (!targetDir.exists()) {
                                    targetDir.mkdirs();
                                }
                            }
                            final String filePath = ImgHelper.saveBitmapToPath(targetDir.getAbsolutePath(), bitmap);
                            //保存图片后发送广播通知更新数据库
                            if (!TextUtils.isEmpty(filePath)) {
                                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(filePath));
                                scanIntent.setData(uri);
                                activity.sendBroadcast(scanIntent);
                            }
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (type == 1) {
                                        wxShares.imageShare(filePath, 0);
                                    } else if (type == 2) {
                                        wxShares.imageShare(filePath, 1);
                                    } else if (type == 3) {
                                        UtilsManager.toast(activity, TextUtils.isEmpty(filePath) ? "保存失败" : "保存成功");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilsManager.toast(activity, "保存失败");
                                }
                            });
                        }
                    });
                    return true;
                case HOST_MESSAGE:
                    MainHomeActivity.actionStart(activity, HOST_MESSAGE);
                    return true;
                case HOST_EDITUSERINFO:
                    EditUserInformationActivity.start(activity);
                    return true;
                case HOST_CUSTOMER_FAVORITE:
                    SettingPreferenceActivity.actionStart(activity);
                    return true;
                case HOST_FEEDBACK:
                    SettingFeedbackActivity.start(activity);
                    return true;
                case NOVEL_READ:
                    String orderId = originUrl.getQueryParameter("orderid");
                    String authToken = originUrl.getQueryParameter("auth_token");
                    String bookId1 = originUrl.getQueryParameter("bookid");
                    String chapterId = originUrl.getQueryParameter("chapterid");
                    String recId = originUrl.getQueryParameter("rec_id");
                    ReadActivity.startActivity(authToken, bookId1, chapterId, orderId, activity, "schemeLinkManager", recId);
                    return true;
                case HOST_INVITATION_INFO:
                    String postId = originUrl.getQueryParameter("postId");
                    // Both detail hosts open BookCommentIdeaActivity: invitationinfo passes postId
                    // with BOOK_COMMENT, and commentdetail passes commentId with BOOK_IDEAS.
                    BookCommentIdeaActivity.actionStart(activity, postId, IBookMomentsView.BOOK_COMMENT);
                    return true;
                case HOST_COMMENT_INFO:
                    String commentId = originUrl.getQueryParameter("commentId");
                    BookCommentIdeaActivity.actionStart(activity, commentId, IBookMomentsView.BOOK_IDEAS);
                    return true;
                case HOST_INVITATION_LIST:
                    String bookId2 = originUrl.getQueryParameter("itemId");
                    BookMomentsActivity.actionStart(activity, bookId2, false);
                    return true;
                case HOST_MY_ACCOUNT:
                    MineTicketActivity.actionStart(activity);
                    return true;
                case HOST_CATEGORY://跳转分类页
                    String channel = originUrl.getQueryParameter("channel");
                    // A link without channel passes null.
                    BookClassifyActivity.actionStart(activity, channel);
                    return true;
                case HOST_CATEGORY_LIST://跳转分类栏目
                    String cateId = originUrl.getQueryParameter("category_id");
                    String cateName = originUrl.getQueryParameter("category_name");
                    // The name is passed before the id, the reverse of the order the parameters
                    // are read.
                    BookClassifyListActivity.actionStart(activity, cateName, cateId);
                    return true;
                case HOST_RANK://跳转排行榜
                    String rankChannel = originUrl.getQueryParameter("channel");
                    String rankType = originUrl.getQueryParameter("rank_type");
                    String rankPeriod = originUrl.getQueryParameter("rank_period");
                    // The three rank parameters are passed in order, with any missing one passed
                    // as null.
                    BookRankActivity.actionStart(activity, rankChannel, rankType, rankPeriod);
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
        // Reached when the host matches no case.
        return false;
    }
}
