package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;

/**
 * Keeps the initials of the sign-up profile picture in step with the names; kind 0 watches the
 * first name, 1 the last name (both give the same initials).
 */
public final class SignUpInitialsTextWatcher implements TextWatcher {

    public final SignUpProfileFragment fragment;
    public final int kind;

    public SignUpInitialsTextWatcher(SignUpProfileFragment fragment, int kind) {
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
        fragment.placeholderName.setText(UserUtils.getAuthorPlaceholder(
                fragment.firstNameField.getText() + " " + fragment.lastNameField.getText()));
    }
}
