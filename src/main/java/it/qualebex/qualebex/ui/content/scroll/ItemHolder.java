package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A block holder that inflates its own layout.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

	private static int lastType = 1000;

	public ItemHolder(ViewGroup parent, @LayoutRes int layout) {
		super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	/**
	 * A view type of its own for each block kind.
	 */
	public static int newType() {
		return ++lastType;
	}
}
