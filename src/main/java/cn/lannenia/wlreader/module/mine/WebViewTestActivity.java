/*
 * Lets the user type an address and open it in WebViewActivity. The action-bar title view acts as
 * the back control. Nothing is stored between taps: the text is read from the field each time the
 * load control is pressed.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

/**
 * 测试特定的WebView
 */

public class WebViewTestActivity extends EFragmentActivity {
    private Activity activity;
    private TextView backButton;
    private EditText urlEdit;
    private TextView openButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getApplicationContext();

        setContentView(R.layout.activity_myinfo);

        // The title view is wired as the back control, so tapping it runs the normal back handling
        // for this activity.
        backButton = findViewById(R.id.actionbar_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        urlEdit = findViewById(R.id.urlEdit);

        openButton = findViewById(R.id.urlLoad);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field starts nothing. Text that is only spaces is not empty to
                // TextUtils.isEmpty, so it is still passed on.
                if (!TextUtils.isEmpty(urlEdit.getText().toString())) {
                    WebViewActivity.open(activity, urlEdit.getText().toString());
                }
            }
        });
    }
}
