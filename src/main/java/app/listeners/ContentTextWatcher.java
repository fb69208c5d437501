/*
 * Copies edited text into every content entry of one type held by the upload fragment. It then
 * asks the fragment to re-check whether its confirm button should be enabled. Only the
 * after-change callback does any work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

public final class ContentTextWatcher implements TextWatcher
{
    private final NewContentUploadFragment       fragment;
    private final NewContent.ContentType contentType;

    public ContentTextWatcher(
      final NewContentUploadFragment fragment,
      final NewContent.ContentType contentType
    )
    {
        this.fragment    = fragment;
        this.contentType = contentType;
    }

    @Override
    public void beforeTextChanged(
      CharSequence s,
      int start,
      int count,
      int after )
    { }

    @Override
    public void onTextChanged(
      CharSequence s,
      int start,
      int before,
      int count )
    { }

    @Override
    public void afterTextChanged(Editable s )
    {
        for ( NewContent content : fragment.contents )
        {
            if ( content.getContentType().equals(contentType))
            {
                // Entries whose id is POSITION keep their value, so typing never overwrites them.
                if ( !content.getContentId().equals(NewContent.ContentId.POSITION) )
                    content.setValue(s.toString());
            }
        }

        // This runs after every edit, even when no entry matched the type, so the button state
        // follows the latest text.
        fragment.checkEnableConfirmBtn();
    }
}
