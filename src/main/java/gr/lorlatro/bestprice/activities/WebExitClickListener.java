/*
 * Dialog button handler that cancels the dialog and then finishes the web activity, leaving the
 * page instead of reloading it.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class WebExitClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    WebExitClickListener(WebActivity webActivity) {
        activity = webActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        activity.finish();
    }
}
