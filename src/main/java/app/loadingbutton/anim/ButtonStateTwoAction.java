package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

/**
 * Sets the button's x to 2 before calling a(true), so a sees the new value.
 */
public final class ButtonStateTwoAction extends j8.g_2 implements i8.l_2 {
    public final LoadingButton button;

    public ButtonStateTwoAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object c(Object obj) {
        LoadingButton loadingButton = this.button;
        loadingButton.x = 2;
        loadingButton.a(true);
        return y7.j_2.a;
    }
}
