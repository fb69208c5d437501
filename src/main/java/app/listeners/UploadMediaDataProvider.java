/*
 * Supplies the media adapter with items from the fragment's newMediaList, which it reads and
 * reorders in place. Each item fetch reassigns the cover, move swaps two items, and removal tells
 * the upload listener whether the list is now empty.
 */
package app.listeners;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.util.Collections;

/**
 * Movable media implementation
 */
public final class UploadMediaDataProvider implements NewContentMediaAdapter.NewContentMediaDataProvider
{
    public final UploadFragment fragment;

    public UploadMediaDataProvider(UploadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public NewContentMediaAdapter.NewMedia getImagePath(int position)
    {
        if (fragment.newMediaList.size() > 0)
        {
            for (int i = 0; i < fragment.newMediaList.size(); i++)
            {
                fragment.newMediaList.get(i).setCover(false);
            }

            // the first image becomes the cover
            for (int j = 0; j < fragment.newMediaList.size(); j++)
            {
                if (fragment.newMediaList.get(j).type == 0)
                {
                    // After the reset every flag is false, so this always makes the first type 0
                    // item the cover, and with no such item no entry is a cover.
                    fragment.newMediaList.get(j).setCover(!fragment.newMediaList.get(j).isCover);

                    break;
                }
            }
        }

        // The position must be in range, or the list throws.
        return fragment.newMediaList.get(position);
    }

    @Override
    public int getSize()
    {
        return fragment.newMediaList.size();
    }

    @Override
    public void move(int start, int end)
    {
        // Swaps rather than shifts, so move(0, 2) on [A, B, C] gives [C, B, A].
        Collections.swap(fragment.newMediaList, start, end);
    }

    @Override
    public void remove(int position)
    {
        NewContentMediaAdapter.NewMedia media = fragment.newMediaList.remove(position);

        if (media != null)
        {
            // Removing a type 1 item also clears the fragment's videoPath.
            if (media.type == 1)
            {
                fragment.videoPath = null;
            }
        }

        fragment.uploadListener.onShowEditMedia(fragment.newMediaList.isEmpty());
    }
}
