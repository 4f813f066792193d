package cn.lannenia.wlreader.wxapi;

/**
 * Outcome of a WeChat share started by {@link WXShare}.
 */
public interface WXShareListener {
    void onSuccess();

    void onCancel();

    void onError(String errorInfo);
}
