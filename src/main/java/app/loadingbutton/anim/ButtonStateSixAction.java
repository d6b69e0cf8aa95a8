package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

/**
 * Sets the button's x to 6. The argument is ignored.
 */
public final class ButtonStateSixAction extends j8.g_2 implements i8.l_2 {
    public final LoadingButton button;

    public ButtonStateSixAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object c(Object obj) {
        this.button.x = 6;
        return y7.j_2.a;
    }
}
