/*
 * Builds the registration screen from its layout inside LoginActivity, looks up the five input
 * fields and the register button, and wires the button to a RegisterClickListener that reads those
 * fields through this fragment.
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

public class RegisterFragment extends Fragment {
    public EditText fullNameField;
    public EditText usernameField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public EditText emailField;
    public Button registerButton;

    /**
     * Set in onCreateView by casting the host activity, so the host must be a LoginActivity or a
     * ClassCastException is thrown.
     */
    LoginActivity loginActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        loginActivity = (LoginActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_register, container, false);

        // The public fields are null until the view is created; the click listener reads them
        // through this fragment.
        fullNameField = (EditText) v.findViewById(R.id.fullname);
        usernameField = (EditText) v.findViewById(R.id.username);
        passwordField = (EditText) v.findViewById(R.id.password);
        confirmPasswordField = (EditText) v.findViewById(R.id.password2);
        emailField = (EditText) v.findViewById(R.id.email);

        registerButton = (Button) v.findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        return v;
    }
}
