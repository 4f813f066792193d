/*
 * Toggles the star on one post. A tap is ignored while a request for the same row is still open;
 * otherwise the item's star flag flips at once and the new value is sent with the activity's book
 * id, while count and icon updates wait for StarRequestCallback.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

class StarClickListener implements View.OnClickListener {
    final InvitationListCallback callback;
    /**
     * Shared with StarRequestCallback; true from the tap until either outcome clears it.
     */
    final boolean[] clickGuard;
    final InvitationListBeans beans;
    final TextView starView;

    StarClickListener(InvitationListCallback callback, boolean[] clickGuard, InvitationListBeans beans, TextView starView) {
        this.callback = callback;
        this.clickGuard = clickGuard;
        this.beans = beans;
        this.starView = starView;
    }

    @Override
    public void onClick(View v) {
        if (clickGuard[0]) {
            Log.e("onClick","");
            return;
        }
        clickGuard[0] = true;
        if (beans.star == 0) {
            beans.star = 1;
        } else {
            beans.star = 0;
        }
        BookApi.starInvitation(callback.activity.activity, "0", beans.star + "", callback.activity.bookId, "book", beans.post_id + "", new StarRequestCallback(this));
    }
}
