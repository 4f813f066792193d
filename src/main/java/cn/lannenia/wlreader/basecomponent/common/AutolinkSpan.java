/*
 * Link span that opens its URL in the app's WebViewActivity instead of the default handling, and
 * draws linked text in a fixed colour without underline.
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

public class AutolinkSpan extends URLSpan {
    public AutolinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
        String url = getURL();
        // With an empty URL, a click does nothing.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("webUrl", url);
            intent.putExtra("isNormalWeb", true);
            // Needed because the widget's context may not be an activity, and starting an activity
            // from a non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widget.getContext().startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(0xFFFF9100);
        tp.setUnderlineText(false);
    }

}
