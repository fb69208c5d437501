/*
 * Restyles a submit button while a text field is edited: after each change it paints the label and
 * background in their active look when the text is non-empty, and in the deactivated look
 * otherwise. Only colour and background change; the button's click handling is not touched here.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * This class checks if an edit text field is not empty.
 */
public final class EmptyFieldWatcher implements TextWatcher
{
	public final QualeBexTextView textView;
	public final View rootView;
	public final LinearLayout submitButton;

	public EmptyFieldWatcher(QualeBexTextView textView, View rootView, LinearLayout submitButton)
	{
		this.textView = textView;
		this.rootView = rootView;
		this.submitButton = submitButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// No trimming is done, so a single space already counts as filled and switches on the
		// active look.
		if(!s.toString().isEmpty())
		{
			textView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
			submitButton.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
		}
		else
		{
			textView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
			submitButton.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
		}
	}
}
