package it.qualebex.qualebex.ui.filtered.holder;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ViewClickListener;

/**
 * A filter row with a radio button, R.id.filter_radio. A tap anywhere on the row flips it.
 */
public class FilterRadioHolder extends RecyclerView.ViewHolder {

	public final RadioButton radioButton;

	public FilterRadioHolder(View itemView) {
		super(itemView);
		radioButton = itemView.findViewById(R.id.filter_radio);
		itemView.setOnClickListener(new ViewClickListener(this, 21));
	}
}
