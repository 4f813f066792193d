/*
 * Receives a LinkedME deep link, forwards its action value and finishes at once. A logged-in
 * user's action goes to MainHomeActivity as its scheme extra; otherwise SplashActivity is started
 * with the action as its data URI. Session parameters are cleared once link properties have been
 * read, and the universal object is only logged.
 */
package cn.lannenia.wlreader.module.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import cn.lannenia.wlreader.utils.LoginUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

public class MiddleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LinkedME.TAG, "onCreate: MiddleActivity is called.");
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject lmUniversalObject = getIntent().getParcelableExtra("lmUniversalObject");

        if (linkProperties != null) {
            // The action comes from the link's control parameters, and a null or empty value
            // forwards nothing.
            String action = (String) linkProperties.getControlParams().get("action");
            if (action != null && !"".equals(action)) {
                if (LoginUtils.isLogin(getApplicationContext())) {
                    MainHomeActivity.actionStart(this, action);
                } else {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setData(Uri.parse(action));
                    startActivity(intent);
                }
            }
            // Cleared whenever link properties were present, even when no action was forwarded.
            LinkedME.getInstance().clearSessionParams();
        }
        if (lmUniversalObject != null) {
            Log.i("LinkedME-Demo", "title " + lmUniversalObject.getTitle());
            Log.i("LinkedME-Demo", "control " + (linkProperties != null ? linkProperties.getControlParams() : null));
            Log.i("ContentMetaData", "metadata " + lmUniversalObject.getMetadata());
        }
        // finish runs on every path, so this activity never stays on screen.
        finish();
    }

    public void openActivity() {
    }
}
