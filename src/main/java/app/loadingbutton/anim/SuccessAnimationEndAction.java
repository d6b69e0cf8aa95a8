package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

/**
 * Reports SUCCESSFUL to the button's animation end action. Nothing happens when none is set.
 */
public final class SuccessAnimationEndAction extends j8.g_2 implements i8.l_2 {
    public final LoadingButton button;

    public SuccessAnimationEndAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object c(Object obj) {
        i8.l_2<AnimationResult, y7.j_2> animationEndAction = this.button.getAnimationEndAction();
        if (animationEndAction != null) {
            animationEndAction.c(AnimationResult.SUCCESSFUL);
        }
        return y7.j_2.a;
    }

}
