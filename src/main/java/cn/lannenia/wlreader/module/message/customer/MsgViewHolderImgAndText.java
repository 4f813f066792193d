/*
 * Renders a chat row for an image-and-text attachment, and handles its tap and long press. Binding
 * sets the title and image and logs a simple view through StatisticUtils with the action URL as
 * JSON. A tap logs a click and then opens the URL in WebViewActivity, but only when the URL is
 * non-empty. A long press shows a ChatRoomPopWindow anchored to the parent frame, with reply,
 * revoke and resend actions. The views are looked up in inflateContentView, which must run before
 * bindContentView or the clicks use them.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.bookself.MessageResender;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.netease.nim.uikit.business.session.module.ChatRoomPopWindow;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

public class MsgViewHolderImgAndText extends MsgViewHolderBase {
    private TextView tv_des;
    private CustomETImageView imgBook;
    private FrameLayout fl_parent;

    public MsgViewHolderImgAndText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast expects an ImgAndTextAttachment and is outside any try, so another type throws
        // ClassCastException.
        ImgAndTextAttachment attachment = (ImgAndTextAttachment) message.getAttachment();
        tv_des.setText(attachment.getTitle());
        imgBook.loadImage(attachment.getImage(), 2131558973);
        // Each bind, including rebinding a recycled row, logs a view with a payload like {"url":
        // <action URL>}. Errors are printed, not rethrown.
        try {
            JSONObject object = new JSONObject();
            object.put("url", attachment.getActionUrl());
            StatisticUtils.onSimpleView("", "", "", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void inflateContentView() {
        tv_des = (TextView) findViewById(R.id.tv_des);
        imgBook = (CustomETImageView) findViewById(R.id.img_book);
        fl_parent = (FrameLayout) findViewById(R.id.fl_parent);
    }

    @Override
    protected void onItemClick() {
        ImgAndTextAttachment attachment = (ImgAndTextAttachment) message.getAttachment();
        // Unlike the comment row, nothing is logged when there is no URL. A JSON or logging
        // failure is caught, so navigation still happens.
        if (!TextUtils.isEmpty(attachment.getActionUrl())) {
            try {
                JSONObject object = new JSONObject();
                object.put("url", attachment.getActionUrl());
                StatisticUtils.onSimpleClick("", "", "", object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebViewActivity.open((Activity) context, UrlBuilder.build(context, attachment.getActionUrl()));
        }
    }

    @Override
    protected boolean onItemLongClick() {
        boolean isRre = message.getDirect() == MsgDirectionEnum.Out;
        final ChatRoomPopWindow chatRoomPopWindow = new ChatRoomPopWindow((Activity) context, message, 2, true, false);
        chatRoomPopWindow.setOnPopClickListener(new ChatRoomPopWindow.onPopClickListener() {
            @Override
            public void onReCall() {
                // Reply goes to the base class's onReplayClick, then the popup closes.
                onReplayClick(message);
                chatRoomPopWindow.dismiss();
            }

            @Override
            public void onRevoke() {
                chatRoomPopWindow.dismiss();
            }

            @Override
            public void onrePeat() {
                // The adapter's parent view is handed to MessageResender along with the message
                // and activity.
                View view = getMsgAdapter().getParentView();
                MessageResender messageResender = new MessageResender(message, (Activity) context, view);
                messageResender.setCallback(new MessageResender.ResendCallback() {
                    @Override
                    public void onSusses(IMMessage message) {
                        // A successful resend refreshes the adapter with the message given to the
                        // callback, not the outer field.
                        getMsgAdapter().upDate(message);
                    }
                });
                messageResender.start();
                // The popup closes only after the resend is started.
                chatRoomPopWindow.dismiss();
            }
        });
        chatRoomPopWindow.showActions(fl_parent);
        return super.onItemLongClick();
    }

    @Override
    protected int getContentResId() {
        return 2131427604;
    }

    @Override
    protected int leftBackground() {
        // Both directions return the same resource, so incoming and outgoing rows share one
        // background.
        return 2131100154;
    }

    @Override
    protected int rightBackground() {
        return 2131100154;
    }
}
