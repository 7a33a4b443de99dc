package gr.lorlatro.bestprice.activities;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.R;

class ForgotPasswordResultHandler implements Runnable {

    final ForgotPasswordTask task;
    private final Pair<Boolean, ResponseError> result;

    ForgotPasswordResultHandler(ForgotPasswordTask loginTask, Pair<Boolean, ResponseError> result) {
        this.task = loginTask;
        this.result = result;
    }

    @Override
    public void run() {
        // Only a true result shows the check email message. A false or missing result shows the
        // server's error text, or the wrong email message when there is none.
        if (result.first != null && result.first) {
            Log.v("forgot", result.first.toString());
            Toast.makeText(task.activity, task.activity.getString(R.string.check_email), Toast.LENGTH_LONG).show();
        } else {
            if (result.second != null && result.second.getErrorData() != null) {
                Toast.makeText(task.activity, result.second.getErrorData().getText(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(task.activity, task.activity.getString(R.string.wrong_email), Toast.LENGTH_SHORT).show();
            }
        }
        // The progress view is hidden on every path.
        task.activity.progressLayout.setVisibility(View.GONE);
    }
}
