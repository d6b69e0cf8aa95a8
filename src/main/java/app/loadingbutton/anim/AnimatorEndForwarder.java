package app.loadingbutton.anim;

import android.animation.Animator;

/**
 * Only the end event reaches the callback. A cancelled animator still gets onAnimationEnd after
 * onAnimationCancel.
 */
public final class AnimatorEndForwarder implements Animator.AnimatorListener {
    public final i8.l_2 callback;

    public AnimatorEndForwarder(i8.l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.callback.c(animator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
