/*
 * Routes a tap by the VPN's current state; the disconnect report carries this device's Android id,
 * read from the secure settings.
 */
package listeners;

import android.provider.Settings;
import android.view.View;

import com.braredor.fragments.HomeFragment;

import app.splash.vpn.ConnectionManager;

/**
 * Connects, or while connected reports the disconnect to the server, whose reply stops the VPN.
 */
public final class ConnectClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ConnectClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!fragment.isVpnConnected()) {
            fragment.onConnectClick();
            return;
        }
        ConnectionManager.showDialogs = false;
        // The progress dialog is shown before the async task starts, so it covers the wait for the
        // server's reply.
        fragment.showProgressDialog();
        new ConnectionManager.ConfigLoadTask(null,
                Settings.Secure.getString(fragment.p().getContentResolver(), Settings.Secure.ANDROID_ID)).execute(fragment);
    }
}
