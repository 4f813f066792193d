/*
 * Callback interface whose single method receives the account whose avatar was long-pressed.
 */
package com.netease.nim.uikit.business.session.fragment;

public interface OnlongClickListener {

    //头像长按监听
    void onAvatarLongClicked(String account);

}
