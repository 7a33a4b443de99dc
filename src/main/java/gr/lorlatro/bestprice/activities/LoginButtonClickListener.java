/*
 * Login button handler that hides the keyboard and passes the username and password field text to
 * LoginActivity.login.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.hideKeyboard();
        fragment.activity.hideKeyboard();
        // No login starts once the activity's executor is shut down, though the keyboard is still
        // hidden.
        if (!fragment.activity.executor.isShutdown()) {
            fragment.activity.login(fragment.usernameField.getText().toString(), fragment.passwordField.getText().toString());
        }
    }
}
