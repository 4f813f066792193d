package cn.lannenia.wlreader.basecomponent.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast that may be made and shown from any thread: the system toast is built and shown on the
 * main thread.
 */
public class ToastCompat implements IToast {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private String mText;
    private int mDuration;

    private ToastCompat(Context context, String text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static IToast makeText(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    @Override
    public void setText(String text) {
        mText = text;
    }

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void show() {
        final String text = mText;
        final int duration = mDuration;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(mContext, text, duration).show();
                } catch (Exception e) {
                    // A window that is gone may refuse the toast; the message is dropped.
                    e.printStackTrace();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sMainHandler.post(show);
        }
    }
}
