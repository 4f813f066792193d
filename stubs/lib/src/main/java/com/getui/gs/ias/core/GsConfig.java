// Stand-in for the Getui GS active-user statistics SDK (not served by any registry here): the install channel it reports under.
package com.getui.gs.ias.core;

/** Settings read when the SDK starts. */
public class GsConfig {
    private static String installChannel;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel() {
        return installChannel;
    }
}
