/*
 * Copies text typed into one field of the new-event form into the matching entry of the fragment's
 * content list, then re-checks the confirm button. Only afterTextChanged acts; the other two
 * callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

public final class EventContentTextWatcher implements TextWatcher {

    public final NewContent.ContentId contentId;
    public final NewEventUploadFragment fragment;

    public EventContentTextWatcher(NewEventUploadFragment fragment, NewContent.ContentId contentId) {
        this.fragment = fragment;
        this.contentId = contentId;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Every entry with this watcher's content id receives the full text. Entries with the
        // POSITION id are skipped, so a watcher for that id writes nothing but still triggers the
        // button check.
        for (NewContent content : fragment.contents) {
            if (content.getContentId().equals(contentId) && !content.getContentId().equals(NewContent.ContentId.POSITION))
                content.setValue(s.toString());
        }

        fragment.checkEnableConfirmBtn();
    }
}
