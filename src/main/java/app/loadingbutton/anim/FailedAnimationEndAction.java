package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

/**
 * Runs when the failure animation ends. Reset and reporting FAILED are exclusive.
 */
public final class FailedAnimationEndAction extends j8.g_2 implements i8.l_2 {
    public final LoadingButton button;

    public FailedAnimationEndAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object c(Object obj) {
        if (this.button.getResetAfterFailed()) {
            // With reset enabled, the end action is never told FAILED. Only the delayed reset
            // runs.
            this.button.postDelayed(new DelayedResetRunnable(this), 1000L);
        } else {
            i8.l_2<AnimationResult, y7.j_2> animationEndAction = this.button.getAnimationEndAction();
            if (animationEndAction != null) {
                animationEndAction.c(AnimationResult.FAILED);
            }
        }
        return y7.j_2.a;
    }

}
