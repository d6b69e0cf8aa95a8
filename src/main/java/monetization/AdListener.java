/*
 * Receives the four outcomes AdController reports for a rewarded ad.
 */
package monetization;

public interface AdListener {
    void onAdClosed();

    void onAdReady();

    void onAdFailed();

    void onAdCancelled();
}
