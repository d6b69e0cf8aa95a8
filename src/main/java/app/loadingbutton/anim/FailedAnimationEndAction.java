/*
 * Handles the end of the failure animation: if the button's reset-after-failed flag is set,
 * DelayedResetRunnable is posted one second later; otherwise FAILED goes to the button's
 * animation-end action, if one is set.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class FailedAnimationEndAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LoadingButton button;

    public FailedAnimationEndAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.button.getResetAfterFailed()) {
            // In this path no FAILED result is reported here.
            this.button.postDelayed(new DelayedResetRunnable(this), 1000L);
        } else {
            kotlin.jvm.functions.Function1<AnimationResult, kotlin.Unit> animationEndAction = this.button.getAnimationEndAction();
            if (animationEndAction != null) {
                animationEndAction.invoke(AnimationResult.FAILED);
            }
        }
        return kotlin.Unit.INSTANCE;
    }

}
