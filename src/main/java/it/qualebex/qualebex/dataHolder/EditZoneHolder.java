/*
 * Binds a SubscriptionOption to a row's title and switch. Switch changes go to a
 * ContentSwitchChangeListener built with this holder, the option and kind 2.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;

import app.feed.holders.ContentSwitchChangeListener;

/**
 * A topic row of EditZoneActivity: its title and switch.
 */
public class EditZoneHolder extends RecyclerView.ViewHolder {

	public interface Listener {
		void onRowClick(SubscriptionOption option);
	}

	public final Listener listener;
	public final TextView titleView;
	public final CompoundButton switchView;

	public EditZoneHolder(View itemView, Listener listener) {
		super(itemView);
		this.listener = listener;
		titleView = itemView.findViewById(R.id.edit_zone_title);
		switchView = itemView.findViewById(R.id.edit_zone_switch);
	}

	public void bind(SubscriptionOption option) {
		// Clearing the listener first keeps setChecked from firing the previous option's listener
		// when a recycled row is rebound.
		switchView.setOnCheckedChangeListener(null);
		titleView.setText(option.getTitle());
		switchView.setChecked(option.isChecked());
		// A new listener on each bind, holding this option, so changes apply to the option now
		// shown.
		switchView.setOnCheckedChangeListener(new ContentSwitchChangeListener(this, option, 2));
	}
}
