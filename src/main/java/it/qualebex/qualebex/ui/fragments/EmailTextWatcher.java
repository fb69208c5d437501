package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Watches the email field of the sign-in page: the confirm button looks active when both the
 * email and the other field (the password) hold text, the same condition the confirm click checks.
 */
public class EmailTextWatcher implements TextWatcher {

    public final AppCompatEditText otherField;
    /** The sign-up page's adapter, when the watcher serves the sign-up email page (a valid email into the fragment's email). */
    public SignUpWithEmailFragment.SignUpWithEmailAdapter signUpAdapter;
    public final QualeBexTextView buttonText;
    public final View rootView;
    public final LinearLayout buttonLayout;

    public EmailTextWatcher(AppCompatEditText passwordField, QualeBexTextView buttonText, View rootView, LinearLayout buttonLayout) {
        this.otherField = passwordField;
        this.buttonText = buttonText;
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
    }

    public EmailTextWatcher(SignUpWithEmailFragment.SignUpWithEmailAdapter signUpAdapter, QualeBexTextView buttonText, View rootView, LinearLayout buttonLayout) {
        this((AppCompatEditText) null, buttonText, rootView, buttonLayout);
        this.signUpAdapter = signUpAdapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean active;
        if (signUpAdapter != null) {
            String email = s.toString().trim();
            active = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            signUpAdapter.fragment.email = active ? email : null;
        } else {
            active = !s.toString().isEmpty()
                    && otherField.getText() != null && !otherField.getText().toString().isEmpty();
        }
        if (active) {
            buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }
}
