package cn.torralor.exitpage.config;

/**
 * Which ad-server environment the exit page uses: production unless one of these is set.
 */
public class EnvironmentConfig {
    public static boolean isBetaEnv = false;
    public static boolean isAltEnv = false;
}
