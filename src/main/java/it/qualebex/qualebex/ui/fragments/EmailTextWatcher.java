package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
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
    public final QualeBexTextView buttonText;
    public final View rootView;
    public final LinearLayout buttonLayout;

    public EmailTextWatcher(AppCompatEditText passwordField, QualeBexTextView buttonText, View rootView, LinearLayout buttonLayout) {
        this.otherField = passwordField;
        this.buttonText = buttonText;
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean active = !s.toString().isEmpty()
                && otherField.getText() != null && !otherField.getText().toString().isEmpty();
        if (active) {
            buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }
}
