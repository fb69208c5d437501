/*
 * Gives live feedback while a new password is typed and publishes the accepted value to the
 * fragment. After every edit two indicator icons are tinted independently, one for length and one
 * for the RegexUtil check. Only when both pass is the text stored in fragment.password and the
 * submit button drawn active.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;

/**
 * This class handles text changes for the password edit text field.
 */
public final class PasswordTextWatcher implements TextWatcher
{
	public final CreatePasswordFragment fragment;
	public final ImageView lengthIcon;
	public final View rootView;
	public final ImageView validIcon;
	public final QualeBexTextView submitText;
	public final LinearLayout submitButton;

	public PasswordTextWatcher(CreatePasswordFragment fragment, ImageView lengthIcon, View rootView, ImageView validIcon,
							   QualeBexTextView submitText, LinearLayout submitButton)
	{
		this.fragment = fragment;
		this.lengthIcon = lengthIcon;
		this.rootView = rootView;
		this.validIcon = validIcon;
		this.submitText = submitText;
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
		String password = s.toString();

		// Eight characters is the minimum length: a 7-character entry leaves this icon grey, and
		// an 8-character one tints it light blue.
		if(password.length() >= 8)
			lengthIcon.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.light_blue));
		else
			lengthIcon.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));

		if(RegexUtil.isValidPassword(password))
			validIcon.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.light_blue));
		else
			validIcon.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));

		// Both conditions are checked again here rather than taken from the icons.
		if(password.length() >= 8 && RegexUtil.isValidPassword(password))
		{
			fragment.password = password;
			submitText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
			submitButton.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
		}
		else
		{
			// Resetting to null means that text which was valid and then edited back to, say, 3
			// characters cannot stay stored for submission.
			fragment.password = null;
			submitText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
			submitButton.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
		}
	}
}
