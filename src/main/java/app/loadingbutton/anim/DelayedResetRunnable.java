/*
 * Runnable that FailedAnimationEndAction posts with a delay; when run, it reads the button through
 * that owner and calls b() on it.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class DelayedResetRunnable implements Runnable {
    public final FailedAnimationEndAction owner;

    public DelayedResetRunnable(FailedAnimationEndAction failedAnimationEndAction) {
        this.owner = failedAnimationEndAction;
    }

    @Override
    public final void run() {
        LoadingButton loadingButton = owner.button;
        loadingButton.b();
    }
}
