/*
 * Renders a shared-book message in the chat list as a card showing the book name, an author line
 * and the cover, using the same layout as the update card. inflateContentView looks up the views
 * that bindContentView fills and that onItemLongClick anchors its menu on. A tap opens the book's
 * link in WebViewActivity when one is present. A long press shows a ChatRoomPopWindow whose reply
 * action passes the message to onReplayClick and whose repeat action resends it through
 * MessageResender.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.bookself.MessageResender;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.netease.nim.uikit.business.session.module.ChatRoomPopWindow;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderBookShare extends MsgViewHolderBase {
    private RelativeLayout ll_head;
    private TextView tv_book_name;
    private TextView tv_read_chapter;
    private CustomETImageView img_book;

    public MsgViewHolderBookShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast needs the attachment to be a BookShareAttachment, which CustomAttachParser
        // produces for the book_share type.
        BookShareAttachment attachment = (BookShareAttachment) message.getAttachment();
        tv_book_name.setText(attachment.getItemName());
        // The second line shows the author followed by the 著 suffix, so author X gives "X   著".
        tv_read_chapter.setText(attachment.getItemAuthor() + "   著");
        img_book.loadImage(attachment.getItemCover(), R.mipmap.default_book_cover);
    }

    @Override
    protected void inflateContentView() {
        // These views come from item_share_book; ll_head holds rl_book_view, the anchor the
        // long-press popup is shown against.
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_read_chapter = findViewById(R.id.tv_read_chapter);
        img_book = findViewById(R.id.img_book);
        ll_head = findViewById(R.id.rl_book_view);
    }

    @Override
    protected void onItemClick() {
        BookShareAttachment attachment = (BookShareAttachment) message.getAttachment();
        // TextUtils.isEmpty covers both null and empty, so a card without a link ignores taps.
        if (!TextUtils.isEmpty(attachment.getActionUrl())) {
            WebViewActivity.open((Activity) context, UrlBuilder.build(context, attachment.getActionUrl()));
        }
    }

    @Override
    protected boolean onItemLongClick() {
        message.getDirect();
        // shared books always open the menu as for an own message
        final ChatRoomPopWindow chatRoomPopWindow = new ChatRoomPopWindow((Activity) context, message, 2, true, false);
        chatRoomPopWindow.setOnPopClickListener(new ChatRoomPopWindow.onPopClickListener() {
            @Override
            public void onReCall() {
                onReplayClick(message);
                chatRoomPopWindow.dismiss();
            }

            @Override
            public void onRevoke() {
                chatRoomPopWindow.dismiss();
            }

            @Override
            public void onrePeat() {
                View parent = getMsgAdapter().getParentView();
                MessageResender resender = new MessageResender(message, (Activity) context, parent);
                // The message returned in onSusses is handed to the adapter's upDate.
                resender.setResendCallback(new MessageResender.ResendCallback() {
                    @Override
                    public void onSusses(IMMessage iMMessage) {
                        getMsgAdapter().upDate(iMMessage);
                    }
                });
                resender.resend();
                // The popup is dismissed after resend() is called, whereas the update card
                // dismisses first; either way it closes once the repeat is triggered.
                chatRoomPopWindow.dismiss();
            }
        });
        chatRoomPopWindow.showActions(ll_head);
        return super.onItemLongClick();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_share_book;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }
}
