/*
 * Function1 that ignores its argument, sets the given LoadingButton's field x to 5 and returns
 * Unit, so it can serve as an AnimatorEndForwarder callback.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class ButtonStateFiveAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LoadingButton button;

    public ButtonStateFiveAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object invoke(Object obj) {
        this.button.x = 5;
        return kotlin.Unit.INSTANCE;
    }
}
