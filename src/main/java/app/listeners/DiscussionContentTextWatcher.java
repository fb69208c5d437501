/*
 * Copies the text of an edited field into the fragment's matching new-discussion content entries,
 * then asks the fragment to re-check its confirm button, so the button state follows every edit.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

// QUando cambia il text di une elemento (lo salva nel contenuto)
public final class DiscussionContentTextWatcher implements TextWatcher {

    public final NewDiscussionUploadFragment fragment;
    public final NewContent.ContentId contentId;

    public DiscussionContentTextWatcher(NewDiscussionUploadFragment fragment, NewContent.ContentId contentId) {
        this.fragment = fragment;
        this.contentId = contentId;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        for (NewContent content: fragment.contents) {
            // Every entry with the watched id is overwritten, so duplicates all get the same text;
            // POSITION entries are never set from typed text.
            if (content.getContentId().equals(contentId)
                    && !content.getContentId().equals(NewContent.ContentId.POSITION)) {
                content.setValue(s.toString());
            }
        }
        fragment.checkEnableConfirmBtn();
    }
}
