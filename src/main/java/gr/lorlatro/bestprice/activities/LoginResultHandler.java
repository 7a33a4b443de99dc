/*
 * Applies a login response on the UI thread. On success it saves the returned user, greets them by
 * username and closes LoginActivity. On failure it saves a null user and shows the server's error
 * text or the default wrong_username_or_password message. The progress overlay is hidden in both
 * cases.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.LoginResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class LoginResultHandler implements Runnable {

    final LoginTask task;
    private final Pair<LoginResponse, ResponseError> result;

    LoginResultHandler(LoginTask loginTask, Pair<LoginResponse, ResponseError> result) {
        this.task = loginTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) {
            BestpriceApplication.getInstance().saveUser(result.first.data);
            Toast.makeText(task.activity, result.first.data.getUsername() + " " + task.activity.getString(R.string.welcome_to_bestprice), Toast.LENGTH_SHORT).show();
            task.activity.finish();
        } else if (result.first == null) {
            // A failed login saves a null user, so an earlier session does not stay active after a
            // rejected attempt.
            BestpriceApplication.getInstance().saveUser((ShortUser) null);
            if (result.second != null && result.second.getErrorData() != null) {
                // When the error carries error data its text is shown; otherwise the default
                // message below is used.
                Toast.makeText(task.activity, result.second.getErrorData().getText(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(task.activity, task.activity.getString(R.string.wrong_username_or_password), Toast.LENGTH_SHORT).show();
            }
        }
        task.activity.progressLayout.setVisibility(View.GONE);
    }
}
