package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.client.requests.ForgotRequest;

import java.io.UnsupportedEncodingException;

/**
 * Sends a password reminder request for activity.verificationCode and posts the result to the UI thread.
 */
class ForgotPasswordTask implements Runnable {

    final LoginActivity activity;

    ForgotPasswordTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stored as pendingTask so the retry button repeats the reminder request.
        activity.pendingTask = this;
        try {
            Pair<Boolean, ResponseError> result = new ForgotRequest(activity.verificationCode).call();
            activity.runOnUiThread(new ForgotPasswordResultHandler(this, result));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
