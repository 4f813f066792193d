/*
 * Full-screen progress dialog that inflates the given layout in onCreate and shows an optional
 * message above a Lottie animation view. A message set before the dialog is created is stored and
 * applied in onCreate. updateLoadingMessage stores the text and applies it at once when the views
 * exist. dismiss cancels the animation before closing.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

import com.airbnb.lottie.LottieAnimationView;

public class WLProgressDialog extends Dialog {
  private TextView message;
  private LottieAnimationView mAnimationView;
  private String mMessage;

  private int mLayoutId;

  public WLProgressDialog(Context context) {
    this(context, R.style.reader_dialog_style, R.layout.dialog_progress_layout);
  }

  public WLProgressDialog(Context context, String message) {
    this(context, R.style.reader_dialog_style, R.layout.dialog_progress_layout);
    setMessage(message);
  }

  public WLProgressDialog(Context context, int layoutId, String message) {
    this(context, R.style.reader_dialog_style, layoutId);
    setMessage(message);
  }

  public WLProgressDialog(Context context, int themeResID, int layoutId) {
    super(context, themeResID);
    // Sizes the window to match the parent in both directions, so the dialog covers the screen.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
    // Inflation waits until onCreate, so message and mAnimationView stay null until the dialog is
    // first created.
    mLayoutId = layoutId;
  }

  private void showMessage() {
    // Skips when the views are not yet found or the text is null or empty; the message view is
    // only ever made visible, never hidden again.
    if (message != null && !TextUtils.isEmpty(mMessage)) {
      message.setVisibility(View.VISIBLE);
      this.message.setText(mMessage);
    }
  }

  @Override
  public void dismiss() {
    // the animation view only exists once the dialog has been created
    if (mAnimationView != null) {
      mAnimationView.cancelAnimation();
    }
    super.dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(mLayoutId);
    message = findViewById(R.id.progress_dialog_message);
    mAnimationView = findViewById(R.id.animation_view);
    showMessage();
  }

  /**
   * Only stores the text; use it before showing, or call updateLoadingMessage once the dialog is
   * shown.
   */
  public void setMessage(String message) {
    mMessage = message;
  }

  public void updateLoadingMessage(String message) {
    this.mMessage = message;
    showMessage();
  }

}
