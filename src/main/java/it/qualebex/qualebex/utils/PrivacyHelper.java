package it.qualebex.qualebex.utils;

import android.text.method.LinkMovementMethod;

import androidx.core.text.HtmlCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * The privacy notice under the sign-up fields, with its link to the privacy policy.
 */
public final class PrivacyHelper {

	

	public static void setSignPrivacyLink(QualeBexTextView textView) {
		String text = textView.getContext().getString(R.string.sign_privacy_text);
		textView.setText(HtmlCompat.fromHtml("<a href=\"" + CookiesPrivacyActivity.PRIVACY_URL + "\">" + text + "</a>", HtmlCompat.FROM_HTML_MODE_LEGACY));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
