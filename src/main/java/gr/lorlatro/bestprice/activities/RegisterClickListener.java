/*
 * Button handler for the registration form that hides the keyboard, then passes the full name,
 * username, password, confirmation and email text, in that order, to LoginActivity.register.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when the executor is shut down and
        // nothing is sent.
        fragment.loginActivity.hideKeyboard();

        // While the executor is shut down register is not called, so nothing is sent.
        if (!fragment.loginActivity.executor.isShutdown()) {
            fragment.loginActivity.register(
                    fragment.fullNameField.getText().toString(),
                    fragment.usernameField.getText().toString(),
                    fragment.passwordField.getText().toString(),
                    fragment.confirmPasswordField.getText().toString(),
                    fragment.emailField.getText().toString());
        }
    }
}
