package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used in layouts and code wherever a label or a text button is shown.
 */
public class QualeBexTextView extends AppCompatTextView {

	public QualeBexTextView(Context context) {
		super(context);
	}

	public QualeBexTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QualeBexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
