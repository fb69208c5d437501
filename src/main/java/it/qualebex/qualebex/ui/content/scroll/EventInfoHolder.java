package it.qualebex.qualebex.ui.content.scroll;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.EventInfo;

/**
 * A row of an event's details (date or place). A tap opens the target of its item for the event.
 */
public class EventInfoHolder extends RecyclerView.ViewHolder {

    public EventInfoHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * CALENDAR opens a new calendar event with the title, times and place filled in; MAP opens
     * the map at the event's coordinates, or searches its place when it has none. A toast says so
     * when no app can open it.
     */
    public void handleEventInfoClick(EventInfo eventInfo, EventInfo.Target target) {
        final Context context = itemView.getContext();
        final Intent intent;
        if (target == EventInfo.Target.CALENDAR) {
            intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, eventInfo.getTitle())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, eventInfo.getLocation());
            if (eventInfo.getStart() > 0) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventInfo.getStart() * 1000L);
            }
            if (eventInfo.getEnd() > 0) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventInfo.getEnd() * 1000L);
            }
        } else {
            final String geo = eventInfo.hasCoordinates()
                    ? String.format(Locale.US, "geo:%f,%f?q=%f,%f", eventInfo.getLat(), eventInfo.getLon(), eventInfo.getLat(), eventInfo.getLon())
                    : "geo:0,0?q=" + Uri.encode(eventInfo.getLocation());
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
        }
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(context, R.string.event_info_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An event row: what a tap on it opens.
     */
    public static class EventInfoItem {

        public final EventInfo.Target target;

        public EventInfoItem(EventInfo.Target target) {
            this.target = target;
        }
    }
}
