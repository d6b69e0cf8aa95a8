/*
 * Holds the rewarded ad unit id that AdController passes to every rewarded ad load.
 */
package ads;

public final class AdSettings {
    public static String rewardedAdId;
}
