package gr.lorlatro.bestprice.activities;

import android.view.View;

class ReminderClickListener implements View.OnClickListener {
    final ReminderFragment fragment;

    ReminderClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, even if the executor is shut down and no request follows.
        fragment.loginActivity.hideKeyboard();

        if (!fragment.loginActivity.executor.isShutdown()) {
            fragment.loginActivity.verify(
                    fragment.emailField.getText().toString());
        }
    }
}
