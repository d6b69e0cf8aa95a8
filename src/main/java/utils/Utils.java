package utils;

import android.content.Context;
import android.view.View;

import com.usavpnstreaming.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Utils {
    private static SimpleDateFormat timeFormat;

    public static void init() {
        timeFormat = new SimpleDateFormat(":mm:ss", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** Seconds as H:mm:ss, e.g. 3600 gives 1:00:00 and a day 24:00:00. */
    public static String formatTime(long seconds) {
        return seconds / 3600 + timeFormat.format(new Date(seconds * 1000));
    }

    /** The app's one look: solid colours for the normal, pressed and focused states. */
    public static void styleView(Context context, View view) {
        view.setBackground(context.getResources().getDrawable(R.drawable.button_background, context.getTheme()));
    }
}
