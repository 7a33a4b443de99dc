package gr.lorlatro.bestprice.activities;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.R;

class ForgotPasswordResultHandler implements Runnable {

    final ForgotPasswordTask task;
    private final Pair result;

    ForgotPasswordResultHandler(ForgotPasswordTask loginTask, Pair result) {
        this.task = loginTask;
        this.result = result;
    }

    @Override
    public void run() {
        // Only a true result shows the check email message. A false or missing result shows the
        // server's error text, or the wrong email message when there is none.
        if (result.first != null && (Boolean) result.first) {
            Log.v("forgot", ((Boolean) result.first).toString());
            Toast.makeText(task.activity, task.activity.getString(R.string.check_email), Toast.LENGTH_LONG).show();
        } else {
            if (result.second != null && ((ResponseError) result.second).getErrorData() != null) {
                Toast.makeText(task.activity, ((ResponseError) result.second).getErrorData().getText(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(task.activity, task.activity.getString(R.string.wrong_email), Toast.LENGTH_SHORT).show();
            }
        }
        // The progress view is hidden on every path.
        task.activity.progressLayout.setVisibility(View.GONE);
    }
}
