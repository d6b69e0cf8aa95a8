/*
 * Adapts an Animator listener to one Kotlin function: only the end event reaches the callback,
 * with the finished Animator as argument; start, repeat and cancel are ignored.
 */
package app.loadingbutton.anim;

import android.animation.Animator;

public final class AnimatorEndForwarder implements Animator.AnimatorListener {
    public final kotlin.jvm.functions.Function1 callback;

    public AnimatorEndForwarder(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }

    /**
     * Android still calls onAnimationEnd after a cancel, so the callback runs then too.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.callback.invoke(animator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
