package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Only what SwitchClickListener reads; its screen is not in the app yet. */
public class CitiesViewHolder extends RecyclerView.ViewHolder {
	public Adapter adapter;

	public CitiesViewHolder(View view) {
		super(view);
	}

	public static class Adapter {
		public Context context;
		public List<Object> cities;
	}
}
