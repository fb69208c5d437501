package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The blocks of a content item, without comments. It attaches itself to the recycler; the block
 * helpers serve ScrollContentAndCommentsAdapter too.
 */
public class RecyclerContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ContentActivity activity;
    public final ScrollPresenter.ScrollItems scrollItems;
    public final LinkRedirectCtrl linkRedirect;
    public int selectedAd = -1;

    public RecyclerContentAdapter(ContentActivity activity, ScrollPresenter.ScrollItems scrollItems, RecyclerView recyclerView) {
        this.activity = activity;
        this.scrollItems = scrollItems != null ? scrollItems : new ScrollPresenter.ScrollItems();
        this.linkRedirect = new LinkRedirectCtrl(activity);
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return scrollItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return blockType(scrollItems.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBlock(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBlock(holder, scrollItems.get(position), linkRedirect, position == selectedAd);
    }

    public void selectAd(int position) {
        unselectedAd();
        selectedAd = position;
        notifyItemChanged(position);
    }

    public void unselectedAd() {
        if (selectedAd >= 0) {
            int old = selectedAd;
            selectedAd = -1;
            notifyItemChanged(old);
        }
    }

    /**
     * The view type of a block; 0 for blocks shown as plain text or not at all (ad slots).
     */
    public static int blockType(Object item) {
        if (item instanceof TextHolder.TextItem) return TextHolder.TEXT_TYPE;
        if (item instanceof HeadHolder.HeadItem) return HeadHolder.HEAD_TYPE;
        if (item instanceof ImageHolder.ImageItem) return ImageHolder.IMAGE_TYPE;
        return 0;
    }

    public static RecyclerView.ViewHolder createBlock(ViewGroup parent, int viewType) {
        if (viewType == TextHolder.TEXT_TYPE) return new TextHolder(parent);
        if (viewType == HeadHolder.HEAD_TYPE) return new HeadHolder(parent);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ImageHolder.IMAGE_TYPE) return new ImageHolder(inflater.inflate(R.layout.item_content_image, parent, false));
        return new ImageHolder(inflater.inflate(R.layout.item_content_block, parent, false));
    }

    public static void bindBlock(RecyclerView.ViewHolder holder, Object item, LinkRedirectCtrl linkRedirect, boolean selected) {
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind((TextHolder.TextItem) item, linkRedirect);
        } else if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind((HeadHolder.HeadItem) item);
        } else if (item instanceof ImageHolder.ImageItem) {
            ImageLoader.load(((ImageHolder.ImageItem) item).image.getOriginal(ContentImage.Quality.HIGH), (ImageView) holder.itemView);
        } else {
            TextView textView = holder.itemView.findViewById(R.id.content_block_text);
            // Text blocks show their text; other blocks (ad slots, media) take no room here.
            textView.setText(item instanceof CharSequence ? (CharSequence) item : null);
            textView.setVisibility(item instanceof CharSequence ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setSelected(selected);
    }
}
