/*
 * Restyles a button to mirror whether an observed text field holds any text: after every edit, the
 * label colour and the background of the button layout switch between active and deactivated
 * resources. Only the appearance changes; the click state is left untouched.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class ButtonStyleTextWatcher implements TextWatcher {

    /**
     * Supplies only the Context used to resolve colours and drawables.
     */
    public final View view;
    public final QualeBexTextView textView;
    public final LinearLayout buttonLayout;

    public ButtonStyleTextWatcher(QualeBexTextView textView, View view, LinearLayout buttonLayout) {
        this.textView = textView;
        this.view = view;
        this.buttonLayout = buttonLayout;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any non-empty text, even a single space, counts as filled and gets the active style.
        if (!s.toString().isEmpty()) {
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
            buttonLayout.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
            return;
        }
        textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
        buttonLayout.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
    }
}
