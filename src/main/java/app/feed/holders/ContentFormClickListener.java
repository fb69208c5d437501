/*
 * Handles clicks on a NewContentAdapter form row, where position selects the action. A position of
 * 0 replays the click on the row's clickView. Any other value locks the input field and reports
 * the row's content type to the form listener.
 */
package app.feed.holders;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ContentFormClickListener implements View.OnClickListener {

    public final int position;
    public final NewContentAdapter.ContentFormHolder holder;

    public ContentFormClickListener(NewContentAdapter.ContentFormHolder holder, int position) {
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0: {
                holder.clickView.callOnClick();
                return;
            }
            default: {
                // InputType.TYPE_NULL: the field stops taking text input.
                holder.inputField.setInputType(InputType.TYPE_NULL);
                // The row's tag must be a ContentType or null, or this cast throws
                // ClassCastException.
                NewContent.ContentType contentType = (NewContent.ContentType) holder.itemView.getTag();
                holder.listener.onItemSelected(contentType);
            }
        }
    }
}
