package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.util.Locale;

/**
 * Keeps the initials of the sign-up profile picture in step with the names; kind 0 watches the
 * first name, 1 the last name (both give the same initials).
 */
public final class ProfileTextWatcher2 implements TextWatcher {

    public final SignUpProfileFragment fragment;
    public final int kind;

    public ProfileTextWatcher2(SignUpProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String first = fragment.firstNameField.getText().toString().trim();
        String last = fragment.lastNameField.getText().toString().trim();
        String initials = (first.isEmpty() ? "" : first.substring(0, 1)) + (last.isEmpty() ? "" : last.substring(0, 1));
        fragment.placeholderName.setText(initials.toUpperCase(Locale.ITALY));
    }
}
