/*
 * Watches one of a set of single-digit OTP fields. When the watched field ends up holding more
 * than one character, for example after a paste, its characters are written into the fields
 * starting from the first one. Each field gets its own watcher, which knows that field's position,
 * the shared field array and a mode.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

// Spreads a multi-character input over the digit fields, one character each.
public final class OtpTextWatcher implements TextWatcher {

    public final AppCompatEditText[] editTexts;
    /**
     * Position of the watched field in editTexts.
     */
    public final int index;
    public final int mode;

    public OtpTextWatcher(int index, AppCompatEditText[] editTexts, int mode) {
        this.mode = mode;
        this.index = index;
        this.editTexts = editTexts;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AppCompatEditText[] texts;
        switch (this.mode) {
            case 0:
                // An empty field or a single character needs no action.
                if (editable.toString().length() > 1) {
                    int next = this.index + 1;
                    texts = this.editTexts;
                    // The watched field must not be the last one: with 6 fields, index 5 gives
                    // next 6, which is not below 6, so over-long input in the last field is left
                    // as it is.
                    if (next < texts.length && !editable.toString().isEmpty()) {
                        // Writing always starts at field 0, whatever the index. For example,
                        // "123456" in field 2 of six sets fields 0 to 5 to "1" through "6";
                        // characters beyond the last field are dropped.
                        for (int i = 0; i < editable.length(); i++) {
                            if (i < texts.length) {
                                texts[i].clearFocus();
                                // Each written field ends up holding one character, so the
                                // watchers these writes trigger take no action.
                                texts[i].setText(String.valueOf(editable.charAt(i)));
                            }
                        }
                        return;
                    }
                    return;
                }
                break;
            default:
                if (editable.toString().length() > 1) {
                    int next = this.index + 1;
                    texts = this.editTexts;
                    if (next < texts.length && !editable.toString().isEmpty()) {
                        // Same spreading as mode 0, with the field count checked in the loop
                        // condition.
                        for (int i = 0; i < editable.length() && i < texts.length; i++) {
                            texts[i].clearFocus();
                            texts[i].setText(String.valueOf(editable.charAt(i)));
                        }
                        return;
                    }
                    return;
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
