/*
 * Sends a login request built from LoginActivity's username and password off the UI thread and
 * hands the result to LoginResultHandler on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.client.requests.LoginRequest;
import gr.lorlatro.bestprice.client.responses.LoginResponse;

import java.io.UnsupportedEncodingException;

class LoginTask implements Runnable {

    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stored as pendingTask so the retry button re-executes this same task.
        activity.pendingTask = this;
        try {
            Pair<LoginResponse, ResponseError> result = new LoginRequest(activity.username, activity.password, null).call();
            activity.runOnUiThread(new LoginResultHandler(this, result));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure posts no handler, so the progress overlay is hidden here
            // instead.
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
