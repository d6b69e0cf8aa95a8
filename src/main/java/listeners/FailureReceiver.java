/*
 * Turns a failure broadcast from the VPN service into an error dialog, then resets the home
 * screen's connect button.
 */
package listeners;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.d2_2;

import com.braredor.fragments.HomeFragment;
import com.usavpnstreaming.R;

/**
 * Told by the VPN service that it could not start; the reason comes as the "reason" extra.
 */
public final class FailureReceiver extends BroadcastReceiver {
    public final HomeFragment fragment;

    public FailureReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Dismissed first, which ends the wait that the connect attempt opened before the error is
        // shown.
        fragment.dismissProgressDialog();
        // The reason extra fills the message placeholder; the service puts either its own text or
        // the exception's text there.
        new AlertDialog.Builder(fragment.p()).setTitle(R.string.msg_error_during_connection)
                .setMessage(context.getString(R.string.msg_error_during_connection_message, intent.getStringExtra("reason")))
                .create().show();
        // Runs at once on this thread: it sets the countdown to -1, relabels the button from the
        // real VPN state and plays the failure animation.
        new d2_2(1, fragment).run();
    }
}
