/*
 * Checks the new password on ChangePasswordActivity as the user types. After each edit it tints a
 * length icon and a validity icon, and switches the status text and submit button between active
 * and deactivated styles. It reads the confirm field from the activity but reacts only to edits in
 * the field it is attached to.
 */
package it.qualebex.qualebex.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;

public final class PasswordTextWatcher implements TextWatcher {

    public final ChangePasswordActivity activity;

    public final ImageView lengthIcon;

    public final ImageView validIcon;

    public final QualeBexTextView statusText;

    public PasswordTextWatcher(ChangePasswordActivity activity, ImageView lengthIcon, ImageView validIcon, QualeBexTextView statusText) {
        this.activity = activity;
        this.lengthIcon = lengthIcon;
        this.validIcon = validIcon;
        this.statusText = statusText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String pass = editable.toString();

        // Eight characters is the threshold: a 7-character password leaves the length icon in the
        // deactivated color.
        if (pass.length() >= 8)
            lengthIcon.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.light_blue));
        else
            lengthIcon.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.buttonDeactivatedTextColor));

        // Validity is decided by RegexUtil independently of length, so this icon can be active
        // while the length icon is not.
        if (RegexUtil.isValidPassword(pass))
            validIcon.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.light_blue));
        else
            validIcon.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.buttonDeactivatedTextColor));

        // The submit button looks active only when all three checks pass; for example, an
        // 8-character password that passes the regex but differs from the confirm field keeps it
        // deactivated.
        if (pass.length() >= 8 && RegexUtil.isValidPassword(pass) && activity.confirmPasswordInput.getText().toString().equals(pass)) {
            statusText.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.buttonActiveTextColor));
            activity.submitButton.setBackground(ContextCompat.getDrawable(activity.getContext(), R.drawable.button_active));
        } else {
            statusText.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.buttonDeactivatedTextColor));
            activity.submitButton.setBackground(ContextCompat.getDrawable(activity.getContext(), R.drawable.button_deactivated));
        }
    }
}
