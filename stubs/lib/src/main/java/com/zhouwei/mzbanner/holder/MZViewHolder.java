// Stand-in for MZBanner (not served by any registry here): makes and binds one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    /** position is the page's index in the data list. */
    void onBind(Context context, int position, T data);
}
