package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braredor.activities.SplashActivity;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.gms.ads.AdView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.AdSettings;
import api.RemoteConfig;
import app.splash.vpn.ConnectionManager;
import premium.PremiumManager;
import tun.proxy.service.Tun2HttpVpnService;

/**
 * The device stand-in under Robolectric: starts the app's process (its statics anew), launches
 * SplashActivity as the launcher does, follows the activities the app starts, runs its VPN service
 * for starts and binds, lets the app's clock go with the real one, and prints what the screen shows.
 */
public final class Device {
    private static final String VPN_CONSENT = "device.VPN_CONSENT";
    public final Application app = RuntimeEnvironment.getApplication();
    public final Tun2HttpVpnService service;
    public final List<String> opened = new ArrayList<>();
    public Activity activity;
    private ActivityController<? extends Activity> controller;
    private int toastsShown, startId;

    public Device(String androidId) {
        PremiumManager.instance = null;
        PremiumManager.purchaseToken = null;
        AdSettings.rewardedAdId = null;
        RemoteConfig.announcement = null;
        ConnectionManager.showDialogs = true;
        ConnectionManager.dialogSuppressed = false;
        // On a device the system sets ANDROID_ID and apps cannot write it. Here each Device
        // chooses its own, so a test can pose as any device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // A real VpnService.prepare returns the system's consent intent until the user agrees.
        // Here it returns this intent, which step answers with RESULT_OK before making prepare
        // return null.
        ShadowVpnService.setPrepareResult(new Intent(VPN_CONSENT));
        service = Robolectric.buildService(Tun2HttpVpnService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Tun2HttpVpnService.class), service.onBind(new Intent()));
    }

    /** Launches the app from the launcher and lets startup run. */
    public Device launch() {
        open(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        settle();
        return this;
    }

    private void open(ActivityController<? extends Activity> next) {
        if (controller != null) {
            controller.pause().stop();
            if (activity.isFinishing()) {
                controller.destroy();
            }
        }
        controller = next.setup();
        activity = controller.get();
    }

    /** Runs what the app posted and started; true when there was anything. */
    private boolean step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        boolean busy = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; busy = true) {
            // On a device the system delivers each start to the service. Here every started intent
            // goes straight to the one service built in the constructor, with flags 0 and start
            // ids counting up from 1.
            service.onStartCommand(started, 0, ++startId);
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; busy = true) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                open(Robolectric.buildActivity(classOf(started), started));
            } else if (VPN_CONSENT.equals(started.getAction())) {
                // The user allows the app's VPN, once.
                ShadowVpnService.setPrepareResult(null);
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
            } else {
                // Another app (the store) comes to the front; the user then comes back.
                opened.add(String.valueOf(started.getData()));
                controller.pause().resume();
            }
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run, its clock following the real one, until its screen has been still 1 s. */
    public void settle() {
        String last = null;
        for (int still = 0, i = 0; still < 50 && i < 500; i++) {
            String now = screen();
            still = step(20) || !now.equals(last) ? 0 : still + 1;
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets that much of the app's time pass at once. */
    public void waitSeconds(int seconds) {
        step(seconds * 1000L);
        settle();
    }

    public <T extends View> T view(String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    /** A touch, down and up, on the view. */
    public void tap(String idName) {
        View view = view(idName);
        long now = SystemClock.uptimeMillis();
        // A real tap reaches the view through its window and parent views, which may intercept it.
        // Here both events go straight to this view at (2, 2).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        settle();
    }

    /** The open dialog's positive or negative button. */
    public void dialog(boolean positive) {
        AlertDialog dialog = (AlertDialog) openDialogs().get(openDialogs().size() - 1);
        dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    public List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        return open;
    }

    /** What the screen shows: visible texts, open dialogs and new toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : openDialogs()) {
            out.append("dialog: ").append(shadowOf(dialog).getTitle());
            if (dialog instanceof AlertDialog) {
                out.append(" | ").append(shadowOf((AlertDialog) dialog).getMessage());
                for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    TextView text = ((AlertDialog) dialog).getButton(button);
                    if (text != null && text.getVisibility() == View.VISIBLE) {
                        out.append(" [").append(text.getText()).append(']');
                    }
                }
            }
            out.append('\n');
        }
        if (shadowOf(app).getShownToasts().size() > toastsShown) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** Marks the toasts so far as seen. */
    public void seen() {
        toastsShown = shadowOf(app).getShownToasts().size();
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof LoadingButton) {
            LoadingButton button = (LoadingButton) view;
            out.append('[').append(id).append(": ").append(button.getText())
                    .append(button.x == LoadingButton.n0 ? "" : " (state " + button.x + ")").append("]\n");
        } else if (view instanceof AdView) {
            out.append(((AdView) view).loaded ? "[" + id + ": Ad]\n" : "");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(id).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
