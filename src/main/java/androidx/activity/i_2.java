package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.braredor.activities.MainActivity;

/**
 * Ends the splash: opens MainActivity and finishes the splash activity.
 */
public final class i_2 implements Runnable {
    public final Activity activity;

    public i_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
