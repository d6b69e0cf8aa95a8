package tun.proxy.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

/**
 * The VPN: "start" establishes the interface for the proxy u:v (user w, password x_3) for z
 * milliseconds, "stop" closes it. The traffic engine behind the interface is not part of this app.
 */
public class Tun2HttpVpnService extends VpnService {
    /**
     * Static settings read at each start: u and v form the session name u:v and appear in the log
     * line, and z is the delay in milliseconds before the timed stop.
     */
    public static String u, w, x_3;
    public static int v;
    public static long z;

    /**
     * Non-null exactly while an interface is open; start and stop use it as the connected flag.
     */
    public ParcelFileDescriptor vpnInterface;
    private final IBinder binder = new LocalBinder();
    /**
     * Bound to the main looper, so the timed stop runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance because removeCallbacks only cancels the same Runnable that was posted.
     */
    private final Runnable timeUp = this::stop;

    public class LocalBinder extends Binder {
        public Tun2HttpVpnService getService() {
            return Tun2HttpVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and gets the VpnService binder; any other action
        // gets the local binder.
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as no action.
        String action = intent == null ? null : intent.getAction();
        if ("start".equals(action)) {
            start();
        } else if ("stop".equals(action)) {
            stop();
        }
        // Not sticky: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void start() {
        // A second start while connected does nothing, so no second interface or timer is created.
        if (vpnInterface != null) {
            return;
        }
        try {
            vpnInterface = new Builder().setSession(u + ":" + v).setMtu(1500)
                    .addAddress("10.0.0.2", 32).addRoute("0.0.0.0", 0).establish();
        } catch (RuntimeException e) {
            // Builder errors come up as runtime exceptions, and the exception's text becomes the
            // broadcast reason.
            failed("com.streamingvpn.action.SAMFIRM_BUG", e.toString());
            return;
        }
        // establish returns null when the app is not prepared for VPN, which takes the
        // FAILED_TO_START path.
        if (vpnInterface == null) {
            failed("com.streamingvpn.action.FAILED_TO_START", "the VPN interface could not be established");
            return;
        }
        Log.d("Tun2HttpVpnService", "connected through " + u + ":" + v + " for " + z + " ms");
        // The timed stop closes the interface after z milliseconds; with a z of 0 it runs on the
        // next pass of the main loop.
        handler.postDelayed(timeUp, z);
    }

    private void failed(String action, String reason) {
        // setPackage keeps the broadcast inside this app; FailureReceiver shows the reason extra
        // in its error dialog.
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("reason", reason));
        stopSelf();
    }

    private void stop() {
        // Cancels any pending timed stop first, so a manual stop leaves no timer to fire later.
        handler.removeCallbacks(timeUp);
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                Log.w("Tun2HttpVpnService", "close failed", e);
            }
            // Cleared even when close throws, so a later start can build a new interface.
            vpnInterface = null;
        }
        stopSelf();
    }
}
