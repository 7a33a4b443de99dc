package gr.lorlatro.bestprice.activities;

import android.view.View;

class ReminderClickListener implements View.OnClickListener {
    final ReminderFragment fragment;

    ReminderClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Old errors are cleared first, even if the executor is shut down and no request follows.
        fragment.loginActivity.clearErrors();

        if (!fragment.loginActivity.executor.isShutdown()) {
            fragment.loginActivity.requestReminder(
                    fragment.emailField.getText().toString());
        }
    }
}
