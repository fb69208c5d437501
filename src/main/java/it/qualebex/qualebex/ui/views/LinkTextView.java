/*
 * Swaps each URL span of styled text for a clickable span that hands its URL to a
 * LinkRedirectCtrl, so taps on links go through that controller instead of the default URL
 * handling. Unstyled text or a null controller is set as is, without redirection.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;

/**
 * A text whose links open through LinkRedirectCtrl: in the app when they are items, else in the
 * browser.
 */
public class LinkTextView extends QualeBexTextView {

	public LinkTextView(Context context) {
		super(context);
	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(CharSequence text, LinkRedirectCtrl linkRedirect) {
		if (!(text instanceof Spanned) || linkRedirect == null) {
			setText(text);
			return;
		}
		// The incoming Spanned may not allow spans to be removed or added, so spans are swapped on
		// a copy; each RedirectSpan covers the same start and end as the URLSpan it replaces.
		SpannableString spannable = new SpannableString(text);
		for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			spannable.removeSpan(span);
			spannable.setSpan(new RedirectSpan(span.getURL(), linkRedirect), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
		// Without LinkMovementMethod, taps on the text never reach the spans' onClick.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static final class RedirectSpan extends ClickableSpan {
		public final String url;
		public final LinkRedirectCtrl linkRedirect;

		RedirectSpan(String url, LinkRedirectCtrl linkRedirect) {
			this.url = url;
			this.linkRedirect = linkRedirect;
		}

		@Override
		public void onClick(@NonNull View widget) {
			linkRedirect.openLink(url);
		}
	}
}
