package listdialog;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.activities.ViewClickListener;

/**
 * A row of a list dialog. A tap tells the listener, if any, with the row's item.
 */
public class DialogItemHolder extends RecyclerView.ViewHolder {

	@Nullable
	public final DialogItemClickListener listener;
	public Object item;

	public DialogItemHolder(View itemView, @Nullable DialogItemClickListener listener) {
		super(itemView);
		this.listener = listener;
		itemView.setOnClickListener(new ViewClickListener(this, 4));
	}
}
