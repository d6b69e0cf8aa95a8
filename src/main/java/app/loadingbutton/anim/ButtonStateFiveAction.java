package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

/**
 * Sets the button's x to 5. The argument is ignored.
 */
public final class ButtonStateFiveAction extends j8.g_2 implements i8.l_2 {
    public final LoadingButton button;

    public ButtonStateFiveAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object c(Object obj) {
        this.button.x = 5;
        return y7.j_2.a;
    }
}
