/*
 * Applies a registration response on the UI thread. A reply counts as success only when it carries
 * user data with a username; the user is then saved and greeted, and LoginActivity closes.
 * Otherwise the server's error text or the wrong_data message is shown, and the progress overlay
 * is hidden in every case.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.LoginResponse;

class RegisterResultHandler implements Runnable {

    final RegisterTask task;
    private final Pair<LoginResponse, ResponseError> result;

    RegisterResultHandler(RegisterTask registerTask, Pair<LoginResponse, ResponseError> result) {
        this.task = registerTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) {
            // A non-null response without user data or a username is treated as invalid input, and
            // nothing is saved.
            if (result.first.data != null && result.first.data.getUsername() != null) {
                BestpriceApplication.getInstance().saveUser(result.first.data);
                Toast.makeText(task.activity, result.first.data.getUsername() + " " + task.activity.getString(R.string.welcome_to_bestprice), Toast.LENGTH_SHORT).show();
                task.activity.finish();
            } else {
                Toast.makeText(task.activity, task.activity.getString(R.string.wrong_data), Toast.LENGTH_SHORT).show();
            }
        } else if (result.first == null) {
            // Unlike a failed login, a failed registration leaves the saved user as it was.
            if (result.second != null && result.second.getErrorData() != null) {
                Toast.makeText(task.activity, result.second.getErrorData().getText(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(task.activity, task.activity.getString(R.string.wrong_data), Toast.LENGTH_SHORT).show();
            }
        }
        task.activity.progressLayout.setVisibility(View.GONE);
    }
}
