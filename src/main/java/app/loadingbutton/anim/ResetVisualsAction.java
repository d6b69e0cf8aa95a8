/*
 * Zeroes the button's g0, h0 and i0, sets G's alpha from D times 255, redraws and then performs a
 * click, which runs the view's click listener.
 */
package app.loadingbutton.anim;

import com.dx.dxloadingbutton.lib.LoadingButton;

public final class ResetVisualsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LoadingButton button;

    public ResetVisualsAction(LoadingButton loadingButton) {
        super(1);
        this.button = loadingButton;
    }

    @Override
    public final Object invoke(Object obj) {
        LoadingButton loadingButton = this.button;
        loadingButton.g0 = 0.0f;
        loadingButton.h0 = 0.0f;
        // The int cast truncates: if D is 0.5, 127.5 becomes alpha 127.
        loadingButton.G.setAlpha((int) (loadingButton.D * 255));
        loadingButton.i0 = 0.0f;
        loadingButton.invalidate();
        loadingButton.performClick();
        return kotlin.Unit.INSTANCE;
    }
}
