/*
 * Holds the announcement text SplashActivity fetched; it is null when that fetch failed or got a
 * non-2xx reply.
 */
package api;

public final class RemoteConfig {
    public static String announcement;
}
