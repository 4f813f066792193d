/*
 * Shows a share card for a book with its cover, name and author, plus the brief for style 1 when
 * it has text. It shares the book as a web link to a WeChat chat or to moments. All values are
 * fixed at construction: onCreate fills the views and onClick builds and sends the share, closing
 * the dialog on every tap.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * A book's share card (cover, name, author; style 1 also shows the brief) with WeChat friend and
 * moments targets, shared as a web link.
 */
public class BookShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String shareUrl;
    private final String coverUrl;
    private final String name;
    private final String brief;
    private final int style;
    private final String author;

    public BookShareDialog(Activity activity, String shareUrl, String coverUrl, String name, String brief, int style, String author) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.shareUrl = shareUrl;
        this.coverUrl = coverUrl;
        this.name = name;
        this.brief = brief;
        this.style = style;
        this.author = author;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_share);
        ((CustomETImageView) findViewById(R.id.iv_book_share_cover)).setImageUrl(coverUrl, R.drawable.iv_place_holder_small);
        ((TextView) findViewById(R.id.tv_book_share_name)).setText(name);
        ((TextView) findViewById(R.id.tv_book_share_author)).setText(author);
        TextView briefView = findViewById(R.id.tv_book_share_brief);
        briefView.setText(brief);
        // The brief row shows only when style is 1 and the brief has text; any other style hides
        // it even if a brief is set.
        briefView.setVisibility(style == 1 && !TextUtils.isEmpty(brief) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_book_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_book_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_book_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both targets use one web item and differ only in platform: the chat button picks WEIXIN
        // and the moments button picks WEIXIN_CIRCLE.
        if (id == R.id.tv_book_share_wechat || id == R.id.tv_book_share_moments) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(name);
            web.setDescription(brief);
            // An empty or null cover URL falls back to the app icon as the thumbnail.
            web.setThumb(TextUtils.isEmpty(coverUrl) ? new UMImage(activity, R.mipmap.app_icon) : new UMImage(activity, coverUrl));
            new ShareAction(activity)
                    .setPlatform(id == R.id.tv_book_share_wechat ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
        }
        // Runs for every click, so cancel, both share targets and any view a subclass routes here
        // all close the dialog.
        dismiss();
    }
}
