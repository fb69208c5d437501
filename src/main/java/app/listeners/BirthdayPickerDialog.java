/*
 * Shows a date picker reduced to its year column: the constructor passes the listener and the
 * starting date straight to DatePickerDialog, and onCreate hides the day and month fields
 * afterwards.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * This class handle birthday picker dialog.
 */
public final class BirthdayPickerDialog extends DatePickerDialog
{
	public final UserProfileFragment fragment;

	public BirthdayPickerDialog(UserProfileFragment fragment, FragmentActivity activity, int themeResId,
								BirthdayDateSetListener listener, int year, int month, int dayOfMonth)
	{
		super(activity, themeResId, listener, year, month, dayOfMonth);

		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//hide day and month fields
		int day = fragment.getResources().getIdentifier("day", "id", "android");
		int month = fragment.getResources().getIdentifier("month", "id", "android");
		getDatePicker().findViewById(day).setVisibility(View.GONE);
		getDatePicker().findViewById(month).setVisibility(View.GONE);
	}
}
