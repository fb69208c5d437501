package listdialog;

/**
 * Told which row of a list dialog was tapped.
 */
public interface DialogItemClickListener {
	void onClick(DialogItemHolder holder, Object item);
}
