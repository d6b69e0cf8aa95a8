/*
 * Wraps a callback for a fragment behind an int kind; any kind other than 1 makes run do nothing.
 */
package e1;

import com.braredor.fragments.HomeFragment;

/**
 * Posted with runOnUiThread: kind 1 runs the callback for the fragment.
 */
public final class w implements Runnable {
    public final HomeFragment fragment;
    public final Runnable callback;
    public final int kind;

    /**
     * callback must be non-null when kind is 1, since run calls it without a check.
     */
    public w(HomeFragment fragment, Runnable callback, int kind) {
        this.fragment = fragment;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            callback.run();
        }
    }
}
