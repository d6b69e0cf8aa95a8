/*
 * Holds one static string, storedValue, shared process-wide; it starts as null.
 */
package app.splash.vpn;

public final class SplashState {
    public static String storedValue;
}
