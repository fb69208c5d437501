/*
 * Forwards clicks on NewProductAdapter rows to the product form listener, with position selecting
 * the call. A position of 0 submits the form through sendData, and 2 always selects GPS. A
 * position of 1 or any other value selects the ContentType held in the clicked view's tag.
 */
package app.feed.holders;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class NewProductFormClickListener implements View.OnClickListener {

    public final int position;
    public final NewProductAdapter.NewProductFormListener listener;

    public NewProductFormClickListener(NewProductAdapter.NewProductFormListener listener, int position) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0: {
                listener.sendData();
                return;
            }
            case 1: {
                // Case 1 and the default behave alike, and the tag must be a ContentType or null.
                listener.onItemSelected( (NewContent.ContentType) view.getTag() );
                return;
            }
            case 2: {
                listener.onItemSelected( NewContent.ContentType.GPS );
                return;
            }
            default: {
                listener.onItemSelected( (NewContent.ContentType) view.getTag() );
            }
        }
    }
}
