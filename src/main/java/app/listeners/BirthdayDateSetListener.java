/*
 * Writes only the picked year into the profile's year field, as text. The month and day from the
 * picker are ignored.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * The year picked in BirthdayPickerDialog goes into the profile's year field.
 */
public final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final UserProfileFragment fragment;

    public BirthdayDateSetListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.yearField.setText(String.valueOf(year));
    }
}
