// Stand-in for the Ping++ payment SDK (not served by any registry here): answers a charge at once without paying it.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Finishes with "pay_result": "invalid" (the charge's channel app, e.g. WeChat or Alipay, is not
 * installed) for a charge it can read, or "fail" for one it cannot; never "success".
 */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        String error;
        try {
            String channel = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE)).optString("channel");
            result = "invalid";
            error = "channel app not installed: " + channel;
        } catch (Exception e) {
            result = "fail";
            error = "invalid charge";
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", result).putExtra("error_msg", error));
        finish();
    }
}
