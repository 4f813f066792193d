package cn.lannenia.wlreader.basecomponent.ui.toast;

/**
 * A toast that can be reused: change its text and duration, then show it.
 */
public interface IToast {

    void setText(String text);

    void setDuration(int duration);

    void show();
}
