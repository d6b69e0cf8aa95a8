package androidx.appcompat.widget;

import com.braredor.fragments.HomeFragment;

/**
 * Runs when an attempt ended without a connection: the button plays its failure and gets the
 * label of the service's real state.
 */
public final class d2_2 implements Runnable {
    public final int kind;
    public final HomeFragment fragment;

    public d2_2(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.connectCountdown = -1;
        fragment.updateConnectButton(fragment.isVpnConnected());
        fragment.connectButton.loadingFailed();
    }
}
