package home;

import com.braredor.fragments.HomeFragment;

/**
 * Runs when a connect or disconnect has gone through: the button plays its success.
 */
public final class HomeStateRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int kind;

    public HomeStateRunnable(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.connectButton.loadingSuccessful();
    }
}
