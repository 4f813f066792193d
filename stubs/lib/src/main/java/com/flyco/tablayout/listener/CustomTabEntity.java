// Stand-in for FlycoTabLayout (not served by any registry here): one tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    /** Drawable resource shown when selected, or 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown when not selected, or 0 for none. */
    int getTabUnselectedIcon();
}
