/*
 * Keeps at most one rewarded ad loaded and reports its outcome to an AdListener. Loads start in
 * the constructor and again after each close. showAd either shows the loaded ad or records a
 * pending show, which onLoaded fulfils. onRewarded and onClosed together decide between ready and
 * cancelled.
 */
package monetization;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RewardedAd;

import ads.AdSettings;

/**
 * Loads the banner and a rewarded ad for AdSettings.rewardedAdId. A show asked for before an ad
 * has loaded waits for the load, and a failed load then reports onAdFailed.
 */
public final class AdController implements RewardedAd.Callback {
    public final Activity activity;
    public final AdListener listener;
    public AdView banner;
    public RewardedAd rewardedAd;
    /**
     * loading blocks a second load while one runs; showWanted marks a show waiting on a load;
     * rewarded notes whether the current showing earned its reward.
     */
    private boolean loading, showWanted, rewarded;

    public AdController(Activity activity, AdListener listener, AdView banner, LinearLayout container) {
        this.activity = activity;
        this.listener = listener;
        this.banner = banner;
        // A null banner is allowed and skipped.
        if (banner != null) {
            banner.a();
        }
        load();
    }

    private void load() {
        if (!loading) {
            loading = true;
            RewardedAd.load(activity, AdSettings.rewardedAdId, this);
        }
    }

    /**
     * Returns false while no ad is loaded; the show then happens later from onLoaded, or ends in
     * onAdFailed.
     */
    public boolean showAd() {
        if (rewardedAd == null) {
            showWanted = true;
            load();
            return false;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before show, so each loaded ad is shown at most once and a new load is needed
        // afterwards.
        rewardedAd = null;
        // Reset for each showing, so a reward from an earlier ad cannot count for this one.
        rewarded = false;
        ad.show(activity);
        return true;
    }

    @Override
    public void onLoaded(RewardedAd ad) {
        loading = false;
        rewardedAd = ad;
        if (showWanted) {
            showWanted = false;
            // rewardedAd is set by now, so showAd takes the show path and returns true.
            showAd();
        }
    }

    @Override
    public void onFailedToLoad() {
        loading = false;
        // A failed load with no pending show reports nothing; the next showAd retries the load.
        if (showWanted) {
            showWanted = false;
            listener.onAdFailed();
        }
    }

    @Override
    public void onRewarded() {
        rewarded = true;
        listener.onAdReady();
    }

    @Override
    public void onClosed() {
        // Closing without a prior onRewarded reports a cancel before the close.
        if (!rewarded) {
            listener.onAdCancelled();
        }
        listener.onAdClosed();
        // Starts the next load so an ad may be ready for the following request.
        load();
    }

    /**
     * Drops the pending show and the references, so a load that finishes later only stores its ad
     * and shows nothing.
     */
    public void destroy() {
        showWanted = false;
        rewardedAd = null;
        banner = null;
    }
}
