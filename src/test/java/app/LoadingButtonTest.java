/*
 * Checks LoadingButton's end animations with Robolectric's main looper advanced by hand. A success
 * reports SUCCESSFUL. A failure with reset goes back without reporting, and a failure without
 * reset stays put and reports FAILED.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dx.dxloadingbutton.lib.LoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.loadingbutton.anim.AnimationResult;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class LoadingButtonTest {
    /**
     * Collects each result passed to the animation end action; JUnit makes a new instance for each
     * test, so each test starts with an empty list.
     */
    private final List<AnimationResult> ends = new ArrayList<>();

    private LoadingButton loading(boolean resetAfterFailed) {
        LoadingButton button = new LoadingButton(RuntimeEnvironment.getApplication(), null);
        // Set as an activity's content so the button is attached and can animate.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        button.setResetAfterFailed(resetAfterFailed);
        button.setAnimationEndAction(result -> {
            ends.add(result);
            // The end action is a Kotlin function, so the lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        button.startLoading();
        // Waits for x to reach 2 before any test signals an outcome.
        passUntil(button, 2);
        return button;
    }

    private static void pass(long millis) {
        // Advances the main looper's clock by the given milliseconds and runs whatever falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void passUntil(LoadingButton button, int state) {
        // Polls at most 60 times with 50 ms steps, 3 seconds of looper time, then asserts, so a
        // button that never reaches the state fails.
        for (int i = 0; i < 60 && button.x != state; i++) {
            pass(50);
        }
        assertEquals(state, button.x);
    }

    @Test
    public void successShowsTheTickThenReportsSuccessful() {
        LoadingButton button = loading(false);
        button.loadingSuccessful();
        passUntil(button, 5);
        // One more second lets the success reach its end action.
        pass(1000);
        assertEquals(List.of(AnimationResult.SUCCESSFUL), ends);
    }

    @Test
    public void failureResetsASecondLaterWithResetOnAndReportsFailedWithout() {
        LoadingButton reset = loading(true);
        reset.loadingFailed();
        passUntil(reset, 6);
        // 500 ms after reaching 6, the reset has not happened yet.
        pass(500);
        assertEquals(6, reset.x);
        pass(600);
        // By 1100 ms the reset button's x is back at n0.
        assertEquals(LoadingButton.n0, reset.x);
        assertEquals(List.of(), ends);

        LoadingButton plain = loading(false);
        plain.loadingFailed();
        passUntil(plain, 6);
        pass(2000);
        assertEquals(6, plain.x);
        // ends is shared with the reset button above, so a single FAILED also proves that the
        // reset button reported nothing.
        assertEquals(List.of(AnimationResult.FAILED), ends);
    }
}
