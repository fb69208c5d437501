/*
 * Writes a date range chosen in a Material date range picker into the calendar row of the
 * new-event form. When the positive button is pressed, the listener finds the row tagged with the
 * calendar content type and fills it with both ends of the range as day/month/year. It then clears
 * the row's input error and has the fragment re-check its confirm button. Any exception, including
 * a failed cast of the holder, is swallowed, so the picker closes and the form is left unchanged.
 */
package app.listeners;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateRangePickerListener implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {

    public final NewEventUploadFragment fragment;

    public DateRangePickerListener(NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositiveButtonClick(Pair<Long, Long> selection) {
        Long first = selection.first;
        Long second = selection.second;

        try {
            // The row view is found by its tag and then mapped back to the view holder that
            // contains it.
            NewEventAdapter.ContentCalendarHolder holder = (NewEventAdapter.ContentCalendarHolder) fragment.getNewContentRecycler()
                    .findContainingViewHolder(fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.CALENDAR));
            if (holder != null) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // The picker's days are UTC midnights, so they are read in UTC.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // When both ends of the selection are the same day, one date is shown. Otherwise
                // the two formatted dates are joined with " - ".
                holder.setFormEdit(first.equals(second) ? String.format("%s", format.format(first))
                        : String.format("%s - %s", format.format(first), format.format(second)));
                holder.resetInputError();
                // The confirm button is re-checked only after the error is cleared, so the check
                // sees the new value.
                fragment.checkEnableConfirmBtn();
            }
        }

        catch (Exception e) {
            // The calendar row may not be available
        }
    }
}
