/*
 * Reports SUCCESSFUL to the button's animation-end action when the success animation ends; unlike
 * the failure path there is no delayed reset, and a null action means nothing happens.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class SuccessAnimationEndAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LoadingButton button;

    public SuccessAnimationEndAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.functions.Function1<AnimationResult, kotlin.Unit> animationEndAction = this.button.getAnimationEndAction();
        if (animationEndAction != null) {
            animationEndAction.invoke(AnimationResult.SUCCESSFUL);
        }
        return kotlin.Unit.INSTANCE;
    }

}
