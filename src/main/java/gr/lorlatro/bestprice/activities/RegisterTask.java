/*
 * Sends a registration request built from LoginActivity's userId, username, password, country and
 * verificationCode off the UI thread, then posts the result to RegisterResultHandler.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.client.requests.RegisterRequest;
import gr.lorlatro.bestprice.client.responses.LoginResponse;

import java.io.UnsupportedEncodingException;

class RegisterTask implements Runnable {

    final LoginActivity activity;

    RegisterTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stored as pendingTask, so the retry button repeats the registration rather than a login.
        activity.pendingTask = this;
        try {
            // These fields are read when the task runs, so the activity must set them before
            // queuing it.
            Pair<LoginResponse, ResponseError> result = new RegisterRequest(activity.userId, activity.username, activity.password, activity.country, activity.verificationCode, null).call();
            activity.runOnUiThread(new RegisterResultHandler(this, result));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure posts no handler, so the progress overlay is hidden here.
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
