/*
 * Shows a book-update notice in the chat list on the shared item_share_book card. The title line
 * is the book name with an update suffix, the second line is the new chapter's title, and the
 * cover is shown beside them. The views looked up in inflateContentView feed bindContentView and
 * anchor the long-press menu. A tap opens the notice's link in WebViewActivity if it has one. A
 * long press opens a ChatRoomPopWindow set up from the message direction, whose reply and resend
 * actions are wired to onReplayClick and MessageResender.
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
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 简述：书籍更新提醒
 */

public class MsgViewHolderBookUpdate extends MsgViewHolderBase {
    private RelativeLayout ll_head;
    private TextView tv_book_name;
    private TextView tv_read_chapter;
    private CustomETImageView img_book;

    public MsgViewHolderBookUpdate(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast relies on CustomAttachParser having built a BookUpdateAttachment for the
        // book_update_notice type.
        BookUpdateAttachment attachment = (BookUpdateAttachment) message.getAttachment();
        // A book named X shows as "X  更新啦！", and the chapter title takes the place the share card
        // uses for the author.
        tv_book_name.setText(attachment.getItemName() + "  更新啦！");
        tv_read_chapter.setText(attachment.getChapterTitle());
        img_book.loadImage(attachment.getItemCover(), R.mipmap.default_book_cover);
    }

    @Override
    protected void inflateContentView() {
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_read_chapter = findViewById(R.id.tv_read_chapter);
        img_book = findViewById(R.id.img_book);
        ll_head = findViewById(R.id.rl_book_view);
    }

    @Override
    protected void onItemClick() {
        BookUpdateAttachment attachment = (BookUpdateAttachment) message.getAttachment();
        // Null and empty links are both skipped, so the card reacts to taps only when actionUrl
        // carries a value.
        if (!TextUtils.isEmpty(attachment.getActionUrl())) {
            WebViewActivity.open((Activity) context, UrlBuilder.build(context, attachment.getActionUrl()));
        }
    }

    @Override
    protected boolean onItemLongClick() {
        MsgDirectionEnum direction = message.getDirect();
        boolean isMy;
        // Only outgoing messages count as the user's own; incoming messages and any other
        // direction value give false.
        if (direction == MsgDirectionEnum.Out) {
            isMy = true;
        } else {
            isMy = false;
        }
        final ChatRoomPopWindow chatRoomPopWindow = new ChatRoomPopWindow((Activity) context, message, 1, isMy, false);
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
                // The popup is closed before the resend starts, the reverse of the share card's
                // order.
                chatRoomPopWindow.dismiss();
                View parent = getMsgAdapter().getParentView();
                MessageResender resender = new MessageResender(message, (Activity) context, parent);
                resender.setResendCallback(new MessageResender.ResendCallback() {
                    @Override
                    public void onSusses(IMMessage iMMessage) {
                        // The message returned on a successful resend is passed to the adapter's
                        // upDate.
                        getMsgAdapter().upDate(iMMessage);
                    }
                });
                resender.resend();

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
