package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: a title (android:text in the layout) and, when the layout marks the row
 * android:checkable="true", a switch. A tap on the row goes to the section click listener.
 */
public class UserRowView extends LinearLayout {

	public interface OnUserRowViewChanged {
		void onUserRowViewChanged(UserRowView view, CompoundButton compoundButton, boolean isChecked);
	}

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	public final TextView titleView;
	public final Switch switchView;

	public UserRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		titleView = new QualeBexTextView(context);
		titleView.setTextSize(16);
		int title = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "text", 0);
		if (title != 0)
			titleView.setText(title);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		switchView = new Switch(context);
		switchView.setVisibility(attrs != null && attrs.getAttributeBooleanValue(ANDROID, "checkable", false) ? VISIBLE : GONE);
		addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * A new row at the end of parent, for screens that list their rows from the server.
	 */
	public static UserRowView add(android.view.ViewGroup parent, CharSequence title, boolean withSwitch) {
		UserRowView row = new UserRowView(parent.getContext(), null);
		row.setTitle(title);
		row.switchView.setVisibility(withSwitch ? VISIBLE : GONE);
		parent.addView(row);
		return row;
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setOnSectionClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

	public void setSwitchChecked(boolean checked) {
		switchView.setChecked(checked);
	}

	public void setChekBoxEnabled(boolean enabled) {
		switchView.setEnabled(enabled);
	}

	public void setCheckBoxOnChange(CompoundButton.OnCheckedChangeListener listener) {
		switchView.setOnCheckedChangeListener(listener);
	}

	public void setCheckBoxOnChange(final OnUserRowViewChanged listener) {
		switchView.setOnCheckedChangeListener(listener == null ? null
				: (button, isChecked) -> listener.onUserRowViewChanged(this, button, isChecked));
	}

	/** A choice row: the switch shows whether it is the chosen one. */
	public void setRadioChecked(boolean checked) {
		switchView.setVisibility(VISIBLE);
		switchView.setClickable(false);
		switchView.setChecked(checked);
	}
}
