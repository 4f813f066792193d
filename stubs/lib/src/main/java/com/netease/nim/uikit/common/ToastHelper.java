// Stand-in for the NIM UIKit (not served by any registry here): toasts.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts. */
public class ToastHelper {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
