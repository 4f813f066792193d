// Stand-in for the NIM UIKit (not served by any registry here): the base activity of UIKit screens.
package com.netease.nim.uikit.common.activity;

import androidx.fragment.app.FragmentActivity;

/** Base of the UIKit activities. */
public abstract class UI extends FragmentActivity {
}
