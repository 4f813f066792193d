// Stand-in for the Ping++ payment SDK (not served by any registry here): no payment channel app is installed here, so every payment comes back unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/** Starts a payment for a server-issued charge; the outcome returns to the caller's onActivityResult. */
public class Pingpp {
    /** Request code under which the result comes back. */
    public static final int REQUEST_CODE_PAYMENT = 2001;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_CHARGE, charge), REQUEST_CODE_PAYMENT);
    }
}
