/*
 * Closes the rate dialog without recording a rating or setting any reward.
 */
package listeners;

import android.content.DialogInterface;

public final class RateCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
