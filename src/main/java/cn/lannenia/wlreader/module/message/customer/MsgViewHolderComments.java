/*
 * Renders a chat row for a comment attachment and handles its tap and long press. The bind step
 * copies the attachment's source, comment text, item name, chapter title and cover into views, and
 * reports a show event with the item id. Tapping opens the attachment's action URL in
 * WebViewActivity when one is set, and always reports a click event. A long press opens a
 * ChatRoomPopWindow whose reply, revoke and resend callbacks all dismiss it. The `message` and
 * `context` fields come from MsgViewHolderBase, and the view fields are only set once
 * inflateContentView has run before any bind.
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
import com.lannenia.novel.netpluginlibrary.NetPluginManager;

import org.json.JSONObject;

public class MsgViewHolderComments extends MsgViewHolderBase {
    private CustomETImageView img_book;
    private TextView tv_nick;
    private TextView tv_content;
    private TextView tv_book_name;
    private TextView tv_read_chapter;
    private RelativeLayout ll_head;

    public MsgViewHolderComments(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast expects a CommentAttachment, and it sits outside the try, so any other
        // attachment type throws ClassCastException here.
        CommentAttachment attachment = (CommentAttachment) message.getAttachment();
        tv_nick.setText(attachment.getCommentSource());
        tv_content.setText(attachment.getComment());
        tv_book_name.setText(attachment.getItemName());
        tv_read_chapter.setText(attachment.getChapterTitle());
        img_book.loadImage(attachment.getItemCover(), 2131558943);
        // This runs on every bind, so a recycled row reports again each time it is rebound. JSON
        // or reporter failures are only printed, so the views above stay filled.
        try {
            JSONObject object = new JSONObject();
            object.put("book_id", attachment.getItemId());
            // The payload is a one-key JSON object such as {"book_id": <item id>}.
            NetPluginManager.getInstance().getEventReporter().reportShow("70016", "-1036", "", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void inflateContentView() {
        // These lookups read the layout given by getContentResId, and bind and long press rely on
        // them being non-null.
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_book_name = (TextView) findViewById(R.id.tv_book_name);
        tv_read_chapter = (TextView) findViewById(R.id.tv_read_chapter);
        img_book = (CustomETImageView) findViewById(R.id.img_book);
        ll_head = (RelativeLayout) findViewById(R.id.ll_head);
    }

    @Override
    protected void onItemClick() {
        CommentAttachment attachment = (CommentAttachment) message.getAttachment();
        // An empty or null action URL skips navigation, but the click is still reported below.
        if (!TextUtils.isEmpty(attachment.getActionUrl())) {
            WebViewActivity.open((Activity) context, UrlBuilder.build(context, attachment.getActionUrl()));
        }
        try {
            JSONObject object = new JSONObject();
            object.put("book_id", attachment.getItemId());
            NetPluginManager.getInstance().getEventReporter().reportClick("70016", "-1036", "", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onItemLongClick() {
        // True only for messages sent from this side, and the popup is told so.
        boolean isRre = message.getDirect() == MsgDirectionEnum.Out;
        // The casts to Activity here and below assume the holder's context is an Activity.
        final ChatRoomPopWindow chatRoomPopWindow = new ChatRoomPopWindow((Activity) context, message, 1, isRre, false);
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
                // The popup closes before the resend begins, so it is gone while MessageResender
                // works.
                chatRoomPopWindow.dismiss();
                View view = getMsgAdapter().getParentView();
                MessageResender messageResender = new MessageResender(message, (Activity) context, view);
                messageResender.setCallback(new MessageResender.ResendCallback() {
                    @Override
                    public void onSusses(IMMessage message) {
                        // The callback's own message parameter hides the outer field, so the
                        // adapter is refreshed with the message the resender hands back.
                        getMsgAdapter().upDate(message);
                    }
                });
                messageResender.start();
            }
        });
        // The popup is anchored to the head layout found in inflateContentView.
        chatRoomPopWindow.showActions(ll_head);
        return super.onItemLongClick();
    }

    @Override
    protected int getContentResId() {
        return 2131427644;
    }

    @Override
    protected int leftBackground() {
        return 2131100154;
    }

    @Override
    protected int rightBackground() {
        return 2131100154;
    }


}
