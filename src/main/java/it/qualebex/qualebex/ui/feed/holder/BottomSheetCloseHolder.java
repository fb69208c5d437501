package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.activities.ViewClickListener;

/**
 * The close row of a bottom sheet list: a tap on it tells the listener.
 */
public class BottomSheetCloseHolder extends RecyclerView.ViewHolder {

	public interface OnItemCloseListener {
		void onItemClose();
	}

	public final OnItemCloseListener listener;

	public BottomSheetCloseHolder(View itemView, OnItemCloseListener listener) {
		super(itemView);
		this.listener = listener;
		itemView.setOnClickListener(new ViewClickListener(this, 12));
	}
}
