/*
 * Function1 that ignores its argument, sets the LoadingButton's field x to 2 and then calls
 * a(true), so a runs after x changes.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class ButtonStateTwoAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LoadingButton button;

    public ButtonStateTwoAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object invoke(Object obj) {
        LoadingButton loadingButton = this.button;
        loadingButton.x = 2;
        loadingButton.a(true);
        return kotlin.Unit.INSTANCE;
    }
}
