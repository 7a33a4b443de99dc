/*
 * Builds a one-field form inside LoginActivity: it inflates the reminder layout, finds the email
 * field and the button, and wires the button to a ReminderClickListener that reads the email
 * through this fragment.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import gr.lorlatro.bestprice.R;

public class ReminderFragment extends Fragment {
    public EditText emailField;
    public Button reminderButton;

    LoginActivity loginActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cast requires a LoginActivity host; any other host throws ClassCastException.
        loginActivity = (LoginActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_reminder, container, false);

        emailField = (EditText) v.findViewById(R.id.email);
        reminderButton = (Button) v.findViewById(R.id.reminderButton);
        reminderButton.setOnClickListener(new ReminderClickListener(this));

        return v;
    }
}
