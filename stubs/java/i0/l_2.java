package i0;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Stand-in for androidx's ContextCompat, which can't be had here. */
public final class l_2 {
    /** Starts the service as a foreground start on API 26 and later. */
    public static void b(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
