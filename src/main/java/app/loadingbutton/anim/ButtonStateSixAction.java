/*
 * Function1 that ignores its argument, sets the given LoadingButton's field x to 6 and returns
 * Unit, so AnimatorEndForwarder can take it.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class ButtonStateSixAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LoadingButton button;

    public ButtonStateSixAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object invoke(Object obj) {
        this.button.x = 6;
        return kotlin.Unit.INSTANCE;
    }
}
