package cn.lannenia.wlreader.module.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;

/**
 * Shown in place of a chapter or an audio track that could not be loaded; the user can only go
 * back.
 */
public class ErrorActivity extends EFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ErrorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_error_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
