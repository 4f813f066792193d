/*
 * Keeps one shared progress dialog, held only through a static weak reference, and offers static
 * calls to show, update, query and dismiss it. showProgressDialog reuses the dialog while the same
 * context asks again. For a different context it dismisses the dialog and builds a new one. The
 * update and query calls act only while that dialog exists and is showing.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.ralvitor.logger.Logger;

import java.lang.ref.WeakReference;

public class DialogMaker {
    /**
     * A weak reference, so this holder alone does not keep the dialog or its context reachable.
     */
    private static WeakReference<WLProgressDialog> sProgressDialogRef;

    public static void dismissProgressDialog() {
        WLProgressDialog mProgressDialog = getDialog();
        if (mProgressDialog == null) {
            return;
        }

        // The reference is cleared before dismissing, so the next show builds a new dialog even if
        // dismiss throws; that exception is swallowed.
        sProgressDialogRef.clear();
        if (mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception ig) {
            }
        }
    }

    private static WLProgressDialog getDialog() {
        // Null both before the first show and after the dialog has been collected or dismissed.
        return sProgressDialogRef == null ? null : sProgressDialogRef.get();
    }

    public static boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public static void setMessage(String message) {
        WLProgressDialog mProgressDialog = getDialog();
        // Empty or null messages are ignored, so the current text stays.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !TextUtils.isEmpty(message)) {
            mProgressDialog.setMessage(message);
        }
    }

    public static WLProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, null, message, true, null);
    }

    public static void updateLoadingMessage(String message) {
        WLProgressDialog mProgressDialog = getDialog();
        if (mProgressDialog != null && mProgressDialog.isShowing() && !TextUtils.isEmpty(message)) {
            mProgressDialog.updateLoadingMessage(message);
        }
    }

    public static WLProgressDialog showProgressDialog(Context context, String message, boolean isCancellable) {
        return showProgressDialog(context, null, message, isCancellable, null);
    }

    @Deprecated
    public static WLProgressDialog showProgressDialog(
            Context context,
            String title,
            String message,
            boolean isCancellable,
            DialogInterface.OnCancelListener onCancelListener
    ) {
        WLProgressDialog mProgressDialog = getDialog();
        // Contexts are compared by identity; a dialog left over from another context is dismissed
        // and replaced.
        if (mProgressDialog != null && mProgressDialog.getContext() != context) {
            dismissProgressDialog();
            Logger.e("there is a leaked window here,orign context: " + mProgressDialog.getContext() + " now: " + context);
            mProgressDialog = null;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new WLProgressDialog(context, message);
            sProgressDialogRef = new WeakReference<>(mProgressDialog);
        }

        if (!TextUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        // An empty message keeps the text the reused dialog already had; the empty string passed
        // by the short overloads therefore changes nothing.
        if (!TextUtils.isEmpty(message)) {
            mProgressDialog.setMessage(message);
        }
        mProgressDialog.setCancelable(isCancellable);
        // Passing null clears any listener left from a previous show of the same dialog.
        mProgressDialog.setOnCancelListener(onCancelListener);


        mProgressDialog.show();

        return mProgressDialog;
    }
}
