/*
 * Fetches a connection configuration from a remote service and applies it to the VPN home screen.
 * ConfigLoadTask runs fetchConfig off the UI thread with a device id, then in onPostExecute turns
 * the ConfigResult into UI changes: an error dialog, a limit notice, or, with server fields copied
 * into static fields of Tun2HttpVpnService, starting the VPN permission flow or stopping the
 * service. Both stages read the static showDialogs flag: fetchConfig uses it for the T form field
 * and the parsing, and onPostExecute uses it to pick the connect or disconnect branch.
 */
package app.splash.vpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.d2_2;
import androidx.fragment.app.v0_2;

import com.braredor.activities.SplashActivity;
import com.braredor.fragments.HomeFragment;
import com.usavpnstreaming.R;

import home.HomeStateRunnable;

import i0.l_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import premium.PremiumManager;

import tun.proxy.service.Tun2HttpVpnService;

import utils.Utils;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ConnectionManager {
    /**
     * A fresh timeLeft equal to this value makes onPostExecute record the connection time as
     * initial_connect.
     */
    public static int dailyLimit = 30;
    /**
     * showDialogs true selects the connect handling and false the disconnect handling;
     * dialogSuppressed hides the next result dialog once and is then cleared.
     */
    public static boolean showDialogs = true, dialogSuppressed = false;
    /**
     * Holds the most recent result dialog; each new dialog replaces it.
     */
    public static AlertDialog currentDialog;

    /**
     * AsyncTask whose input is the HomeFragment to update; the context can be given up front or
     * taken from the fragment in the background step.
     */
    public static final class ConfigLoadTask extends AsyncTask<HomeFragment, Void, ConfigResult> {
        public Context context;
        public HomeFragment fragment;
        public String deviceId;

        public ConfigLoadTask(Context context, String deviceId) {
            super();
            this.context = context;
            this.deviceId = deviceId;
        }

        @Override
        public final ConfigResult doInBackground(HomeFragment... homeFragments) {
            // Only the first argument is used, so execute needs at least one fragment.
            fragment = homeFragments[0];
            if (context == null)
                context = fragment.r();

            // Any exception from the network call leaves config null, which onPostExecute treats
            // as a connection error.
            ConfigResult config = null;
            try {
                config = ConnectionManager.fetchConfig(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return config;
        }

        @Override
        public final void onPostExecute(ConfigResult result) {
            super.onPostExecute(result);

            if (fragment != null) fragment.dismissProgressDialog();

            Context context = this.context;

            String title = null;
            String message = null;

            // Null means the request threw, the body was missing or the time value did not parse.
            if (result == null) {
                if (fragment != null) {
                    new AlertDialog.Builder(fragment.p()).setTitle(R.string.msg_error_during_connection).setMessage(context.getString(R.string.msg_error_during_connection_message, "failed to load configuration")).create().show();

                    fragment.dismissProgressDialog();
                    d2_2 callback = new d2_2(1, fragment);
                    fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));
                }
                SplashActivity.firebaseAnalytics.logEvent("connectionError-2-" + (!PremiumManager.isPremium() ? "Free" : "Premium"));
            } else {
                // A timeLeft of -100 marks a premium account; both time strings then stay null.
                boolean premium = result.timeLeft == -100;
                String timeLeft = premium ? null : Utils.formatTime(result.timeLeft);
                // Adds 600 per renew day before formatting, computed as long: timeLeft 120 with
                // renewDays 2 gives 120 + 1200 = 1320.
                String remainder = premium ? null : Utils.formatTime(result.timeLeft + 10 * 60L * result.renewDays);

                // Cases branch on what v0_2.b returns for status, not on status itself; a value
                // matching no case leaves title null and goes on to the renew-day save.
                switch (v0_2.b(result.status)) {
                    case 1:
                        title = context.getString(R.string.dialog_delay_title);
                        message = context.getString(R.string.dialog_delay_message, timeLeft);

                        fragment.dailyLimitView.setText(context.getString(R.string.your_daily_limit_exceeded));
                        SplashActivity.firebaseAnalytics.logEvent("limitExceededMessageShown");

                        if (fragment != null) {
                            fragment.dismissProgressDialog();
                            d2_2 callback = new d2_2(1, fragment);
                            fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));
                        }

                        break;

                    case 2:
                        title = context.getString(R.string.dialog_connection_error_title);
                        message = context.getString(PremiumManager.isPremium() ? R.string.dialog_connection_premium_error_message : R.string.dialog_connection_error_message);
                        SplashActivity.firebaseAnalytics.logEvent("subscriptionVerificationError");
                        // With showDialogs off the dialog is suppressed, but the analytics event
                        // is still logged.
                        if (!showDialogs)
                            title = null;

                        if (fragment != null) {
                            fragment.dismissProgressDialog();
                            d2_2 callback = new d2_2(1, fragment);
                            fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));
                        }

                        break;

                    case 0:
                        // Connect path: the server config is parsed and the VPN is started or
                        // stopped; the else branch handles a disconnect request.
                        if (showDialogs) {
                            title = context.getString(R.string.dialog_connected_title);

                            if (premium) {
                                message = context.getString(R.string.dialog_connected_message_premium);
                                // A null title means premium connections get no dialog at the end.
                                title = null;
                            } else {
                                // A timeLeft equal to dailyLimit stores the current epoch time in
                                // whole minutes; commit writes it synchronously.
                                if (result.timeLeft == dailyLimit) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                    prefs.edit().putLong("initial_connect", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())).commit();
                                }

                                message = context.getString(R.string.dialog_connected_message, timeLeft);

                                // Multiplying by 1000L makes the product a long, so a large
                                // timeLeft does not overflow int.
                                Tun2HttpVpnService.z = result.timeLeft * 1000L;
                                if (fragment != null)
                                    fragment.dailyLimitView.setText("");
                            }

                            // The config is the whole response body split on semicolons: field 0
                            // goes to u, field 1 is parsed into v, fields 2 and 3 go to w and x_3;
                            // fewer than four fields or a non-numeric field 1 throws here.
                            String[] connectionData = result.config.split(";");
                            Tun2HttpVpnService.u = connectionData[0];
                            Tun2HttpVpnService.v = Integer.parseInt(connectionData[1]);
                            Tun2HttpVpnService.w = connectionData[2];
                            Tun2HttpVpnService.x_3 = connectionData[3];

                            // Only an https URL is replaced by its host's resolved IP address;
                            // other values stay as given.
                            if (Tun2HttpVpnService.u.startsWith("https://")) {
                                // onPostExecute runs on the UI thread, so the thread policy is
                                // opened to let the blocking DNS lookup run there.
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                                try {
                                    URL url = new URL(Tun2HttpVpnService.u);
                                    Tun2HttpVpnService.u = InetAddress.getByName(url.getHost()).getHostAddress();
                                } catch (IOException e) {
                                    if (fragment != null) {
                                        new AlertDialog.Builder(fragment.p()).setTitle(R.string.msg_error_during_connection).setMessage(context.getString(R.string.msg_error_during_connection_message, "failed to resolve IP address")).create().show();

                                        fragment.dismissProgressDialog();
                                        d2_2 callback = new d2_2(1, fragment);
                                        fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));
                                    }
                                    // Returning here skips the renew-day save, the result dialog
                                    // and the clearing of fragment and context.
                                    return;
                                }
                            }

                            // If connected, stops the service and resets the ad state. If not, starts
                            // the permission flow.
                            if (fragment.isVpnConnected()) {
                                if (fragment.isVpnConnected()) {
                                    Context serviceContext = fragment.p();
                                    Intent stopIntent = new Intent(serviceContext, Tun2HttpVpnService.class);
                                    stopIntent.setAction("stop");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        l_2.b(serviceContext, stopIntent);
                                    } else {
                                        serviceContext.startService(stopIntent);
                                    }
                                    fragment.updateConnectButton(false);
                                    fragment.dismissProgressDialog();

                                    // Every branch resets the ad state the same way: no failures,
                                    // not ready, countdown -1.
                                    fragment.adFailCount = 0;
                                    fragment.adsReady = false;
                                    fragment.connectCountdown = -1;

                                    // Posted through runOnUiThread after the ad fields are reset.
                                    HomeStateRunnable callback = new HomeStateRunnable(fragment, 0);
                                    fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));
                                }
                            } else if (!fragment.isVpnConnected()) {
                                // Request code 1 is used both when the approval intent is launched
                                // through g and when onActivityResult is called directly, so the
                                // result handler treats both alike.
                                Intent vpnIntent = VpnService.prepare(fragment.p());
                                if (vpnIntent != null)
                                    fragment.g(vpnIntent, 1);
                                else
                                    // VPN permission already granted
                                    fragment.onActivityResult(1, Activity.RESULT_OK, null);

                                fragment.dismissProgressDialog();

                                fragment.adFailCount = 0;
                                fragment.adsReady = false;
                                fragment.connectCountdown = -1;

                                HomeStateRunnable callback = new HomeStateRunnable(fragment, 0);
                                fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));

                                fragment.dismissProgressDialog();
                            }
                            // Logged for both start and stop, with renewDays and premium state in
                            // the event name.
                            SplashActivity.firebaseAnalytics.logEvent("connected-" + result.renewDays + "-" + (!PremiumManager.isPremium() ? "Free" : "Premium"));
                        } else {
                            // Disconnect path: shows the remaining time, stops the service if it
                            // is connected and saves timeLeft as remainder.
                            title = context.getString(R.string.dialog_disconnected_title);
                            message = context.getString(R.string.dialog_disconnected_message, timeLeft);

                            if (fragment != null) {
                                // Shows the remainder, which includes the renew-day extra, not the
                                // plain timeLeft.
                                fragment.dailyLimitView.setText(context.getString(R.string.your_daily_remainder_dynamic, remainder));
                                if (fragment.isVpnConnected()) {
                                    Context serviceContext = fragment.p();
                                    Intent stopIntent = new Intent(serviceContext, Tun2HttpVpnService.class);
                                    stopIntent.setAction("stop");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        l_2.b(serviceContext, stopIntent);
                                    } else {
                                        serviceContext.startService(stopIntent);
                                    }
                                    fragment.updateConnectButton(false);
                                    fragment.dismissProgressDialog();

                                    fragment.adFailCount = 0;
                                    fragment.adsReady = false;
                                    fragment.connectCountdown = -1;

                                    HomeStateRunnable callback = new HomeStateRunnable(fragment, 0);
                                    fragment.p().runOnUiThread(new e1.w(fragment, callback, 1));

                                }
                            }
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            prefs.edit().putLong("remainder", result.timeLeft).commit();

                            SplashActivity.firebaseAnalytics.logEvent("disconnected" + (!PremiumManager.isPremium() ? "Free" : "Premium"));
                        }
                        break;
                }

                // A renewDays of -1 skips the save; 0, the default and the fallback for an
                // unparseable RP header, is stored.
                if (result.renewDays != -1) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    prefs.edit().putInt("renew", result.renewDays).commit();
                }

                // The suppression covers only one result dialog and then resets itself.
                if (dialogSuppressed) {
                    dialogSuppressed = false;
                    title = null;
                }

                // A dialog appears only with a fragment and a non-null title; premium connect, a
                // status error with showDialogs off, and unmatched cases all leave title null.
                if (fragment != null && title != null) {
                    currentDialog = new AlertDialog.Builder(fragment.r()).setTitle(title).setMessage(message).create();
                    currentDialog.show();
                }

                // Drops both references after a non-null result so the finished task no longer
                // holds the fragment or its context.
                this.fragment = null;
                this.context = null;
            }
        }
    }

    /**
     * Parsed server reply: config is the raw body, status is 1, 2 or 3 from the HTTP code,
     * timeLeft is the numeric time field and renewDays comes from the RP header.
     */
    public static final class ConfigResult {
        public String config;
        public int status, timeLeft;
        public int renewDays = 0;
    }

    /**
     * Posts a multipart form and parses the reply synchronously, so it must run off the UI thread.
     * Returns null when there is no body or the time value fails to parse; network failures throw
     * IOException.
     */
    public static ConfigResult fetchConfig(String deviceId) throws IOException {
        ConfigResult result = null;

        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("DI", deviceId);
        // T is 0 when showDialogs is set and 1 otherwise; the same flag chooses the parsing below.
        bodyBuilder.addFormDataPart("T", showDialogs ? "0" : "1");

        // GPB carries the purchase token only for premium users.
        if (PremiumManager.isPremium())
            bodyBuilder.addFormDataPart("GPB", PremiumManager.purchaseToken);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://service.example/adsgasdf435.php");
        requestBuilder.method("POST", bodyBuilder.build());
        Request request = requestBuilder.build();
        Response response = client.newCall(request).execute();

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            String responseBodyStr = responseBody.string();

            int timeLeft;
            try {
                // A 200 reply in connect mode is a semicolon list whose fifth field is timeLeft,
                // for example h;8080;p;q;25 gives 25; any other reply must be a bare integer such
                // as 15, else null is returned.
                if (showDialogs && response.code() == 200) {
                    String[] parts = responseBodyStr.split(";");
                    timeLeft = Integer.parseInt(parts[4]);
                } else {
                    timeLeft = Integer.parseInt(responseBodyStr);
                }
            } catch (Exception e) {
                return result;
            }

            result = new ConfigResult();

            // 1: HTTP 200, 2: HTTP 403, 3: any other code
            int statusCode = response.code();
            if (statusCode == 200)
                result.status = 1;
            else if (statusCode == 403)
                result.status = 2;
            else
                result.status = 3;

            // The whole body is kept, and onPostExecute splits it again for the first four fields.
            result.config = responseBodyStr;
            result.timeLeft = timeLeft;

            // A non-numeric RP header falls back to 0 rather than failing the result.
            String renewDaysStr = response.header("RP");
            if (renewDaysStr != null) {
                try {
                    result.renewDays = Integer.parseInt(renewDaysStr);
                } catch (NumberFormatException e) {
                    result.renewDays = 0;
                }
            }
        }

        return result;
    }
}
