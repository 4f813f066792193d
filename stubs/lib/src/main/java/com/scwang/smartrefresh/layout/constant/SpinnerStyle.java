// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): how a header or footer
// moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves together with the content. */
    Translate
}
