/*
 * Declares a single callback, onSendMessageFinish, for implementers to react once sending has
 * finished.
 */
package com.netease.nim.uikit.business.session.module.input;

/**
 * 会话界面底部输入控件状态回调
 */
public interface InputPanelListener {
    public void onSendMessageFinish();

}
