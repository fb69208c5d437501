package it.qualebex.qualebex.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Watches the password field of the sign-in page, the email being the other field.
 */
public final class PasswordTextWatcher extends EmailTextWatcher {

    public PasswordTextWatcher(AppCompatEditText emailField, QualeBexTextView buttonText, View rootView, LinearLayout buttonLayout) {
        super(emailField, buttonText, rootView, buttonLayout);
    }
}
