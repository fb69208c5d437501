/*
 * Text watcher bound to one content id that, after every edit, copies the field's full text into
 * each matching entry of the fragment's contents and then has the fragment recheck its confirm
 * button.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;

/**
 * Copies the edited text into the matching contents, except the position
 */
public final class ProductContentTextWatcher implements TextWatcher
{
    public final NewContent.ContentId contentId;
    public final NewProductUploadFragment fragment;

    public ProductContentTextWatcher(NewProductUploadFragment newProductUploadFragment, NewContent.ContentId contentId)
    {
        this.fragment = newProductUploadFragment;
        this.contentId = contentId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s)
    {
        for (NewContent newContent : fragment.contents)
        {
            // Every entry with this id is updated, not just the first, while a watcher created for
            // POSITION changes nothing.
            if (newContent.getContentId().equals(contentId) && !newContent.getContentId().equals(NewContent.ContentId.POSITION))
            {
                newContent.setValue(s.toString());
            }
        }

        // Runs after every edit, even when no content matched.
        fragment.checkEnableConfirmBtn();
    }
}
