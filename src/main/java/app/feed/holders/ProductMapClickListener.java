/*
 * Handles clicks on a NewProductAdapter map row, where position selects one of three actions. A
 * position of 0 clears the chosen location: it shows emptyView and clickView, hides filledView,
 * empties the content value and blanks the form edit fields. A position of 1 replays the click on
 * clickView. Any other value locks the input field and reports the row's ContentType tag to the
 * form listener.
 */
package app.feed.holders;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ProductMapClickListener implements View.OnClickListener {

    public final int position;
    public final NewProductAdapter.ContentMapHolder holder;

    public ProductMapClickListener(NewProductAdapter.ContentMapHolder holder, int position) {
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0: {
                // Clear the chosen location and show the empty state again.
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.filledView.setVisibility(View.GONE);
                holder.clickView.setVisibility(View.VISIBLE);
                holder.content.setValue("");
                // The blank strings and null match the emptied content value, so the form and the
                // model agree.
                holder.setFormEdit("", "", null);
                return;
            }
            case 1: {
                holder.clickView.callOnClick();
                return;
            }
            default: {
                // InputType.TYPE_NULL: the field stops taking text input.
                holder.inputField.setInputType(InputType.TYPE_NULL);
                // A tag that is neither a ContentType nor null throws ClassCastException here.
                NewContent.ContentType contentType = (NewContent.ContentType) holder.itemView.getTag();
                holder.listener.onItemSelected(contentType);
            }
        }
    }
}
