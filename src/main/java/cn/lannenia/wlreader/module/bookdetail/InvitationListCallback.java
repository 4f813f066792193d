/*
 * Renders the post list for a book into BookDetailActivity: on success it writes the total count
 * and inflates one row per post into invitationContainer, with avatar, nickname, title, excerpt
 * and star count. Each row's star view gets a StarClickListener with its own one-element guard
 * array, which the listener and its StarRequestCallback share to block overlapping star requests.
 * A failed or empty response leaves the container as loadInvitations emptied it and the count
 * unchanged.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.InvitationBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

class InvitationListCallback implements RequestCallback2 {
    /**
     * The owning activity, whose views, activity reference and book id are read directly.
     */
    final BookDetailActivity activity;

    InvitationListCallback(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        InvitationBean invitationBean = (InvitationBean) o;
        if (invitationBean != null && invitationBean.data != null && invitationBean.data.list != null && invitationBean.data.list.size() > 0) {
            activity.invitationCountView.setText(invitationBean.data.total_count + "");
            for (int i = 0; i < invitationBean.data.list.size(); ++i) {
                View itemView = View.inflate(activity.activity, 2131427606, null);

                TextView nicknameView = (TextView) itemView.findViewById(2131297822);
                TextView titleView = (TextView) itemView.findViewById(2131297774);
                TextView partView = (TextView) itemView.findViewById(2131297772);
                CustomETImageView avatarView = (CustomETImageView) itemView.findViewById(2131296656);
                avatarView.setImageShape(ETImageView.ImageShape.CIRCLE);
                TextView starView = (TextView) itemView.findViewById(2131297788);

                final InvitationListBeans item = invitationBean.data.list.get(i);
                avatarView.loadImage(item.avatar, 2131558976);
                Drawable drawable;
                // A star value of 1 gets the starred icon and colour; any other value gets the
                // plain icon.
                if (item.star == 1) {
                    drawable = activity.activity.getResources().getDrawable(2131558653);
                    starView.setTextColor(activity.activity.getResources().getColor(2131100101));
                } else {
                    drawable = activity.activity.getResources().getDrawable(2131558652);
                }
                starView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                starView.setText(item.counter_star + "");
                nicknameView.setText(TextUtils.isEmpty(item.nickname) ? "" : item.nickname);
                titleView.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
                partView.setText(TextUtils.isEmpty(item.content) ? "" : item.content);
                // A one-element array, so the listener and its request callback both see the same
                // mutable flag for this row.
                final boolean[] isRequesting = {false};
                starView.setOnClickListener(new StarClickListener(this, isRequesting, item, starView));
                activity.invitationContainer.addView(itemView);
            }
        }
    }

    @Override
    public void onFail(Object o) {

    }

    @Override
    public void onStart(Object o) {

    }
}
