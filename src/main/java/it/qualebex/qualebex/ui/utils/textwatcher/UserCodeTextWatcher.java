package it.qualebex.qualebex.ui.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Moves the focus to the next digit field once a digit is typed in this one. Text set while the
 * field has no focus (the digits spread by OtpTextWatcher, or fields cleared after a wrong code)
 * leaves the focus where it is.
 */
public final class UserCodeTextWatcher implements TextWatcher {

    public final AppCompatEditText nextField;
    public final AppCompatEditText field;

    public UserCodeTextWatcher(AppCompatEditText nextField, AppCompatEditText field) {
        this.nextField = nextField;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 1 && field.hasFocus()) {
            nextField.requestFocus();
        }
    }
}
