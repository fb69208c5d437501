package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Watches the phone number field of the sign-in page. The digits typed (spaces and other signs
 * dropped) become the fragment's pendingUser, which the confirm click sends after the prefix;
 * with no digit pendingUser is null and the confirm button looks deactivated.
 */
public final class PhoneTextWatcher implements TextWatcher {

    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    /** The sign-up page's adapter, when the watcher serves the sign-up phone page (digits into the fragment's phoneNumber). */
    public SignUpWithEmailFragment.SignUpWithEmailAdapter signUpAdapter;
    public final QualeBexTextView buttonText;
    public final View rootView;
    public final LinearLayout buttonLayout;

    public PhoneTextWatcher(SignInWithEmailFragment.SignInWithEmailAdapter adapter, QualeBexTextView buttonText, View rootView, LinearLayout buttonLayout) {
        this.adapter = adapter;
        this.buttonText = buttonText;
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        // The page may have been prefilled with the last number before this watcher was added.
        TextView phoneField = rootView.findViewById(R.id.sign_in_phone_number);
        if (phoneField != null) {
            apply(phoneField.getText().toString());
        }
    }

    public PhoneTextWatcher(SignUpWithEmailFragment.SignUpWithEmailAdapter signUpAdapter, QualeBexTextView buttonText, View rootView, LinearLayout buttonLayout) {
        this.adapter = null;
        this.signUpAdapter = signUpAdapter;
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
        apply(s.toString());
    }

    public void apply(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (signUpAdapter != null) {
            signUpAdapter.fragment.phoneNumber = digits.isEmpty() ? null : digits;
            style(!digits.isEmpty());
            return;
        }
        if (!digits.isEmpty()) {
            adapter.fragment.pendingUser = digits;
            buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            adapter.fragment.pendingUser = null;
            buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }

    public void style(boolean active) {
        buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), active ? R.color.buttonActiveTextColor : R.color.buttonDeactivatedTextColor));
        buttonLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), active ? R.drawable.button_active : R.drawable.button_deactivated));
    }
}
