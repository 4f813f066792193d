// Stand-in for MagicWindow mLink (not served by any registry here): routes a deep link to the app's own handler for its scheme; the store check finds no store link.
package cn.magicwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Creates the link router for a context. */
public class MLinkAPIFactory {

    public static MLinkAPI createAPI(Context context) {
        return new MLinkAPI(context.getApplicationContext());
    }

    /** Opens links with the activity the app declares for them. */
    public static class MLinkAPI {
        private final Context context;

        MLinkAPI(Context context) {
            this.context = context;
        }

        /** Opens the app's own page for this link, if one is declared. */
        public void router(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }

        /** Looks for a link handed over by an app store install; there is none here. */
        public void checkYYB() {
        }
    }
}
