/*
 * Builds the login page of the login pager. It inflates the form, prefills the username from the
 * saved preference and wires the button to LoginButtonClickListener, which reads the public fields
 * set here.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

public class LoginFragment extends Fragment {

    public EditText usernameField;
    public EditText passwordField;
    public Button loginButton;
    LoginActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host is cast to LoginActivity, so any other host throws ClassCastException; the
        // button listener reaches the executor and login through this field.
        activity = (LoginActivity) getActivity();
        View loginLayout = inflater.inflate(R.layout.fragment_login, container, false);
        usernameField = (EditText) loginLayout.findViewById(R.id.username);
        // With no saved username the default is null, and the field shows empty text.
        usernameField.setText(BestpriceApplication.getInstance().getPreferences().getString(getString(R.string.preference_username), null));
        passwordField = (EditText) loginLayout.findViewById(R.id.password);
        loginButton = (Button) loginLayout.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));

        return loginLayout;
    }
}
