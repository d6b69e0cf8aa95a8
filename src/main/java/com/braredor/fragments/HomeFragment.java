package com.braredor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.m_2;
import androidx.appcompat.widget.d2_2;
import androidx.fragment.app.Fragment;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.braredor.activities.MainActivity;
import com.braredor.activities.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.usavpnstreaming.R;

import app.loadingbutton.anim.AnimationResult;
import app.splash.vpn.ConnectionManager;
import app.splash.vpn.PromoFetcher;
import api.RemoteConfig;

import tasks.PremiumTask;

import java.util.concurrent.TimeUnit;

import listeners.ConnectClickListener;
import listeners.FailureReceiver;
import listeners.PremiumClickListener;
import listeners.RateClickListener;
import listeners.RateCancelListener;
import listeners.RewardClaimListener;

import monetization.AdListener;
import premium.PremiumManager;
import monetization.AdController;

import utils.Utils;

import tun.proxy.service.Tun2HttpVpnService;

public class HomeFragment extends Fragment implements AdListener {

    public static final int UNUSED_FLAG = 0;
    public ProgressDialog progressDialog;
    /**
     * Label shown on the connect button while disconnected; updateConnectButton falls back to it
     * whenever the service has no interface.
     */
    public int connectLabelRes = com.usavpnstreaming.R.string.button_connect_enable_premium;
    /**
     * Counts consecutive ad failures. onAdFailed retries while the count is below 10, and every
     * path that ends the ad step resets it to 0.
     */
    public int adFailCount = 0;
    /**
     * When true, the next onConnectClick skips the ad and connects directly. It is set only after
     * ads have failed too many times in a row.
     */
    public boolean adsReady = false;
    public Thread workerThread = null;
    /**
     * -1 means no connect attempt is pending. Any other value makes updateConnectButton leave the
     * text alone, so the polling loop cannot overwrite the label during the ad step.
     * onConnectClick sets it to 20, and connect, onAdReady and onAdCancelled restore -1.
     */
    public int connectCountdown = -1;
    public Handler handler = new Handler();
    public int clickCount = 0;
    public m_2 adListener = new m_2(4, this);
    public PremiumManager premiumManager;
    public AdController adController;
    public boolean bannerLoaded = false;
    /**
     * Limits showRateRewardDialog to one dialog per fragment instance, although both N and J call
     * it.
     */
    public boolean rewardDialogShown = false;
    public Handler statusHandler = new Handler();
    public StatusPoller statusRunnable = new StatusPoller();
    public ServiceConnector serviceConnector = new ServiceConnector();
    /**
     * Null until the binding made in J connects, and null again after the service disconnects;
     * isVpnConnected treats null as not connected.
     */
    public Tun2HttpVpnService vpnService;
    public LoadingButton connectButton;
    public TextView dailyLimitView;
    public FailureReceiver failureReceiver;

    // Re-posts itself so the connect button keeps following the service state
    private class StatusPoller implements Runnable {
        @Override
        public final void run() {
            if (vpnService != null) {
                updateConnectButton(isVpnConnected());
            }
            // The runnable reposts itself even while the service is unbound, so the loop runs
            // until removeCallbacks in I. Every post must be paired with that removal.
            statusHandler.postDelayed(statusRunnable, 1000);
        }
    }

    private class ServiceConnector implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to Tun2HttpVpnService.LocalBinder, so this connection only works
            // for binding that service in-process.
            vpnService = ((Tun2HttpVpnService.LocalBinder) service).getService();
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        premiumManager = PremiumManager.instance;
        View root = inflater.inflate(com.usavpnstreaming.R.layout.fragment_home, container, false);
        return root;
    }
    @Override public final void onAdClosed() {
        // Only counts; the connection itself starts in onAdReady.
        clickCount++;
    }
    @Override public final void onAdReady() {
        // The ad completed, so the gate state is cleared and the connection starts at once.
        adFailCount = 0;
        adsReady = false;
        connectCountdown = -1;
        connect();
    }
    @Override public final void onAdFailed() {
        Log.d("RewAM", "Err");
        // The post-increment compares the old value: counts 0 through 9 retry the ad, which makes
        // ten retries, and the eleventh consecutive failure falls through.
        if (adFailCount++ < 10) {
            adController.showAd();
            Toast.makeText(p(), com.usavpnstreaming.R.string.please_wait, Toast.LENGTH_SHORT).show();
            return;
        }
        // After giving up, adsReady lets the next connect click bypass the ad. The count resets so
        // a later ad attempt gets ten retries again.
        adFailCount = 0;
        adsReady = true;
        Toast.makeText(p(), com.usavpnstreaming.R.string.ads_click_to_connect, Toast.LENGTH_SHORT).show();
        d2_2 rewardCallback = new d2_2(1, this);
        p().runOnUiThread(new e1.w(this, rewardCallback, 1));
        SplashActivity.firebaseAnalytics.logEvent("adsFailedToLoad");
    }
    @Override public final void onAdCancelled() {
        // Clearing connectCountdown lets the status poll update the label again. adsReady stays
        // false, so the next click asks for an ad again.
        adsReady = false;
        connectCountdown = -1;
        adFailCount = 0;
        Toast.makeText(p(), com.usavpnstreaming.R.string.you_have_to_watch_ads_to_connect, Toast.LENGTH_SHORT).show();
        SplashActivity.firebaseAnalytics.logEvent("adsCancel");
    }
    @Override
    public final void N(final View view) {
        Utils.init();
        // adController is created only for non-premium users, which matches onConnectClick
        // reaching it only when not premium.
        if (!PremiumManager.isPremium()) {
            setupAds();
        }

        TextView heading = view.findViewById(com.usavpnstreaming.R.id.headingText);
        heading.setText(Html.fromHtml(getString(com.usavpnstreaming.R.string.label_text)));

        dailyLimitView = view.findViewById(com.usavpnstreaming.R.id.home_daily_limit);
        long connectedAt = PreferenceManager.getDefaultSharedPreferences(r()).getLong("initial_connect", -1);
        // The stored value is subtracted from the current time in minutes, so remainder here holds
        // minutes elapsed since initial_connect. Under 1440 (one day) the stored allowance is
        // shown; otherwise a fresh one of dailyLimit * 60 + 1800 is shown.
        long remainder = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - connectedAt;
        if (!(remainder != -1 && remainder < 1440)) {
            dailyLimitView.setText(v().getString(com.usavpnstreaming.R.string.your_daily_remainder_dynamic, Utils.formatTime((ConnectionManager.dailyLimit * 60) + 1800)));
            } else {
                // remainder is reused for the stored allowance, which defaults to
                // ConnectionManager.dailyLimit, and each renew unit adds 600. For example,
                // remainder 300 with renew 3 displays formatTime(2100). With nothing left but
                // renew units remaining, only 600 per unit is shown.
                remainder = PreferenceManager.getDefaultSharedPreferences(r()).getLong("remainder", ConnectionManager.dailyLimit);
                long unit = PreferenceManager.getDefaultSharedPreferences(r()).getInt("renew", 3);
                if (remainder > 0) {
                    dailyLimitView.setText(v().getString(com.usavpnstreaming.R.string.your_daily_remainder_dynamic, Utils.formatTime(remainder + (600 * unit))));
                } else if (unit > 0) {
                    dailyLimitView.setText(v().getString(com.usavpnstreaming.R.string.your_daily_remainder_dynamic, Utils.formatTime(600 * unit)));
                } else {
                    dailyLimitView.setText(com.usavpnstreaming.R.string.your_daily_limit_exceeded);
                }
            }

        // FailureReceiver listens for the two start-failure actions. E unregisters it, so
        // registration and removal must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.streamingvpn.action.FAILED_TO_START");
        filter.addAction("com.streamingvpn.action.SAMFIRM_BUG");
        p().registerReceiver(failureReceiver = new FailureReceiver(this), filter);
        connectButton = view.findViewById(R.id.button_connect);
        connectButton.setTextSize(20);
        connectButton.setOnClickListener(new ConnectClickListener(this));
        connectButton.setResetAfterFailed(true);
        // The end-of-animation callback is a Kotlin function type, so it has to return
        // Unit.INSTANCE.
        connectButton.setAnimationEndAction(result -> {
            if (result == AnimationResult.SUCCESSFUL) {
                connectButton.b();
            }
            return kotlin.Unit.INSTANCE;
        });

        // The announcement box stays hidden unless RemoteConfig supplies non-empty text.
        if (RemoteConfig.announcement != null && !RemoteConfig.announcement.isEmpty()) {
            view.findViewById(R.id.announcement).setVisibility(View.VISIBLE);
            TextView announcement = view.findViewById(R.id.announcement_text);
            announcement.setText(RemoteConfig.announcement);
        }

        TextView premIsBetterText = view.findViewById(R.id.why_premium);
        premIsBetterText.setText(Html.fromHtml(getString(com.usavpnstreaming.R.string.why_premium_is_better)));
        // The same listener instance serves both the why-premium text and the premium button
        // below.
        PremiumClickListener premiumClickListener = new PremiumClickListener(0, this);
        premIsBetterText.setOnClickListener(premiumClickListener);

        TextView faqText = view.findViewById(R.id.trouble_connecting_faq);
        faqText.setText(Html.fromHtml(getString(com.usavpnstreaming.R.string.trouble_connecting_faq)));
        faqText.setMovementMethod(LinkMovementMethod.getInstance());

        // premiumManager reports back through this fragment and needs the host activity, which the
        // cast requires to be a MainActivity. Both are set before setup() runs.
        premiumManager.listener = this;
        premiumManager.activity = (MainActivity) p();
        premiumManager.setup();
        Button premiumButton = view.findViewById(R.id.button_premium);
        premiumButton.setOnClickListener(premiumClickListener);
        String trialStartMsg = v().getString(com.usavpnstreaming.R.string.trial_start_home);
        premiumButton.setText(Html.fromHtml(trialStartMsg));

        Utils.styleView(r(), connectButton);
        Utils.styleView(r(), premiumButton);
        Utils.styleView(r(), premIsBetterText);

        if (!SplashActivity.skipRateDialog) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(r());
            if (!prefs.getBoolean("rate_app", false)) {
                // A stored already_premium result is dropped for users who are not premium now, so
                // the promo check below runs again for them.
                if (!PremiumManager.isPremium() && prefs.getString("promocode_fetch", "").equals("already_premium")) {
                    prefs.edit().remove("promocode_fetch").apply();
                }
                // The dialog appears when a promo result is already stored or a fresh fetch
                // returns true. rate_app is then written, so it never shows again.
                if (prefs.contains("promocode_fetch") || PromoFetcher.fetchPromo(r())) {
                    View dialogView = LayoutInflater.from(r()).inflate(com.usavpnstreaming.R.layout.dialog_star, null);
                    new AlertDialog.Builder(p()).setTitle(PremiumManager.isPremium() ? com.usavpnstreaming.R.string.rate_us_title_premium : com.usavpnstreaming.R.string.rate_us_title).setMessage(PremiumManager.isPremium() ? com.usavpnstreaming.R.string.rate_us_message_premium : com.usavpnstreaming.R.string.rate_us_message).setPositiveButton(com.usavpnstreaming.R.string.rate_us, new RateClickListener(this, prefs)).setNegativeButton(PremiumManager.isPremium() ? com.usavpnstreaming.R.string.rate_us_no_thanks_premium : com.usavpnstreaming.R.string.rate_us_no_thanks, new RateCancelListener()).setView(dialogView).setCancelable(false).create().show();
                    prefs.edit().putBoolean("rate_app", true).apply();
                }
            }
        }
        // J calls this as well; rewardDialogShown keeps it to a single dialog.
        showRateRewardDialog();
    }


    /**
     * On TV devices, the banner is loaded here once and AdController gets no banner view;
     * elsewhere, the banner view is handed to AdController. The null check keeps one AdController
     * per fragment, so repeated calls do not rebuild it.
     */
    public final void setupAds() {
        if (!bannerLoaded) {
            if (isTelevision()) {
                AdView mAdView = Y.findViewById(R.id.admob_banner);
                mAdView.a();
                bannerLoaded = true;
            }
        }
        if (adController != null) {
            return;
        }
        adController = new AdController(p(), this, isTelevision() ? null : Y.findViewById(R.id.admob_banner), Y.findViewById(R.id.ad_container));
        Y.findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
    }

    public final boolean isTelevision() {
        PackageManager pm = V().getPackageManager();
        // Either the television or the leanback feature counts as a TV device.
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION) || pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }


    /**
     * Resets the ad gate first, then returns if the VPN is already up. A showing progress dialog
     * also blocks it, so a second click cannot start a second load. Otherwise it shows the dialog
     * and runs ConfigLoadTask with the device's ANDROID_ID, passing this fragment, and starts a
     * promo fetch if none is stored.
     */
    public final void connect() {
        clickCount++;
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        adFailCount = 0;
        adsReady = false;
        connectCountdown = -1;
        if (isVpnConnected()) {
            return;
        }
        showProgressDialog();
        ConnectionManager.showDialogs = true;
        ConnectionManager.ConfigLoadTask configFetcher = new ConnectionManager.ConfigLoadTask(null,
                Settings.Secure.getString(p().getContentResolver(), Settings.Secure.ANDROID_ID));
        configFetcher.execute(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(r());
        if (!prefs.contains("promocode_fetch")) {
            PromoFetcher.fetchPromo(r());
        }
    }

    public final void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        boolean isConnecting = !isVpnConnected();
        // The title is chosen by current state: connecting when no interface exists, disconnecting
        // otherwise.
        int dialogTitleRes = isConnecting ? com.usavpnstreaming.R.string.dialog_connecting : com.usavpnstreaming.R.string.dialog_disconnecting;
        progressDialog = new ProgressDialog(p());
        progressDialog.setTitle(dialogTitleRes);
        progressDialog.setMessage(getString(com.usavpnstreaming.R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so only dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        connectButton.startLoading();
    }

    public final void dismissProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
        // Clearing the reference makes the next showProgressDialog build a fresh dialog.
        progressDialog = null;
    }


    public final boolean isVpnConnected() {
        // Being bound is not enough; the service must also hold a vpnInterface.
        return vpnService != null && vpnService.vpnInterface != null;
    }

    public final void updateConnectButton(boolean isVPNConnected) {
        if (connectCountdown != -1) {
            return;
        }
        if (isVPNConnected) {
            connectButton.setText(getString(com.usavpnstreaming.R.string.button_connect_disable));
        } else {
            connectButton.setText(getString(connectLabelRes));
        }
    }

    /**
     * Clicks while connected do nothing here. Otherwise connectCountdown freezes the label.
     * Non-premium users without adsReady must go through an ad, and if showAd returns false the
     * failure path runs at once, counting toward the ten retries. Premium users, or those with
     * adsReady, connect directly and consume adsReady.
     */
    public final void onConnectClick() {
        if (isVpnConnected()) {
            return;
        }
        connectCountdown = 20;
        if (!PremiumManager.isPremium() && !adsReady) {
            if (!adController.showAd()) {
                onAdFailed();
            }
            return;
        }
        adsReady = false;
        connect();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK starts the service; any other result leaves the state
        // unchanged.
        if ((requestCode != 1) || (resultCode != Activity.RESULT_OK)) {
            return;
        }
        Context context = p();
        Intent intent = new Intent(context, Tun2HttpVpnService.class);
        intent.setAction("start");
        context.startService(intent);
        // The label switches to connected right away instead of waiting for the next poll.
        updateConnectButton(true);
    }

    @Override public final void E() {
        W = true;
        // Undoes the receiver registration made in N, and releases the ad controller if ads were
        // set up.
        p().unregisterReceiver(failureReceiver);
        if (adController != null) {
            adController.destroy();
        }
    }

    @Override public final void I() {
        W = true;
        // Stops the one-second poll and unbinds, mirroring J, which posts the poll and binds.
        statusHandler.removeCallbacks(statusRunnable);
        p().unbindService(serviceConnector);
    }

    @Override public final void J() {
        W = true;
        if (vpnService != null) {
            // Refreshes the label from the current binding before the poll's first run.
            updateConnectButton(isVpnConnected());
        }
        statusHandler.post(statusRunnable);
        premiumManager.execute(new PremiumTask(premiumManager, 2, null));
        Intent intent = new Intent(p(), Tun2HttpVpnService.class);
        p().bindService(intent, serviceConnector, Context.BIND_AUTO_CREATE);
        showRateRewardDialog();
    }

    /**
     * Shows the reward dialog only when rate_app_reward is stored as true and this instance has
     * not shown it. Claiming is handled by RewardClaimListener with the same preferences, and the
     * dialog cannot be dismissed any other way.
     */
    public final void showRateRewardDialog() {
        if (rewardDialogShown) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(r());
        if (!prefs.getBoolean("rate_app_reward", false)) {
            return;
        }
        rewardDialogShown = true;
        new AlertDialog.Builder(p()).setTitle(com.usavpnstreaming.R.string.rate_us_reward_title).setMessage(Html.fromHtml(getString(com.usavpnstreaming.R.string.rate_us_reward))).setPositiveButton(com.usavpnstreaming.R.string.rate_us_reward_claim_btn, new RewardClaimListener(this, prefs)).setCancelable(false).create().show();
    }
}
