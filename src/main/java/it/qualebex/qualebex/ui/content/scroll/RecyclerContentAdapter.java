/*
 * Lays out a content item as a list of blocks. getItemViewType asks blockType for each item's
 * kind, onCreateViewHolder builds the matching holder with createBlock, and onBindViewHolder fills
 * it with bindBlock. These three static helpers must agree, so a new block kind needs a branch in
 * each. The adapter also keeps one selected ad position, which bindBlock turns into the row's
 * selected state.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The blocks of a content item, without comments. It attaches itself to the recycler; the block
 * helpers serve ScrollContentAndCommentsAdapter too.
 */
public class RecyclerContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ContentActivity activity;
    public final ScrollPresenter.ScrollItems scrollItems;
    public final LinkRedirectCtrl linkRedirect;
    /**
     * Position of the selected ad row, or -1 when none; only the row at this position binds as
     * selected.
     */
    public int selectedAd = -1;

    public RecyclerContentAdapter(ContentActivity activity, ScrollPresenter.ScrollItems scrollItems, RecyclerView recyclerView) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.scrollItems = scrollItems != null ? scrollItems : new ScrollPresenter.ScrollItems();
        // One redirect controller per adapter, passed to every bindBlock call.
        this.linkRedirect = new LinkRedirectCtrl(activity);
        // Attaching comes last, after every field is set, so the recycler takes a fully built
        // adapter.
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
        // Each bind compares the position with selectedAd, so changing selectedAd and notifying
        // the row is enough to update its look.
        bindBlock(holder, scrollItems.get(position), linkRedirect, position == selectedAd);
    }

    public void selectAd(int position) {
        // Unselecting first notifies the old row. For example, with ad 3 selected, selectAd(5)
        // rebinds 3 as unselected and 5 as selected.
        unselectedAd();
        selectedAd = position;
        notifyItemChanged(position);
    }

    public void unselectedAd() {
        // When nothing is selected (-1), no row is notified.
        if (selectedAd >= 0) {
            int old = selectedAd;
            // selectedAd is cleared before the notify so that the rebound row no longer matches
            // it.
            selectedAd = -1;
            notifyItemChanged(old);
        }
    }

    /**
     * The view type of a block; 0 for blocks shown as plain text or not at all (ad slots).
     */
    public static int blockType(Object item) {
        // Tests run in order and the first match wins, so a subclass item takes the type of the
        // first parent class it matches.
        if (item instanceof TextHolder.TextItem) return TextHolder.TEXT_TYPE;
        if (item instanceof HeadHolder.HeadItem) return HeadHolder.HEAD_TYPE;
        // FeedImageHolder.ImageItem extends this item, so feed images also get 101 here, not 102.
        if (item instanceof ImageHolder.ImageItem) return ImageHolder.IMAGE_TYPE;
        if (item instanceof AuthorHolder.AuthorItem) return AuthorHolder.AUTHOR_TYPE;
        if (item instanceof GalleryHolder.GalleryItem) return GalleryHolder.GALLERY_TYPE;
        if (item instanceof FooterHolder.FooterItem) return FooterHolder.FOOTER_TYPE;
        if (item instanceof RelatedsHolder.RelatedsItem) return RelatedsHolder.RELATEDS_TYPE;
        // film facts and rooms are detail lines too
        if (item instanceof DetailContentHolder.DetailContentItem) return DetailContentHolder.DETAIL_TYPE;
        if (item instanceof EncryptedTextHolder.EncryptedTextItem) return EncryptedTextHolder.ENCRYPTED_TEXT_TYPE;
        if (item instanceof ContentBillingHolder.ContentSubItem) return ContentBillingHolder.CONTENT_SUB_TYPE;
        if (item instanceof FilmCoverHolder.FilmCoverImage) return FilmCoverHolder.FILM_COVER_TYPE;
        if (item instanceof FilmTrailerHolder.FilmTrailerItem) return FilmTrailerHolder.FILM_TRAILER_TYPE;
        if (item instanceof AnalyticsTrackHolder.AnalyticsTrackItem) return AnalyticsTrackHolder.ANALYTICS_TRACK_TYPE;
        if (item instanceof WebContentHolder.WebContentItem) return WebContentHolder.WEB_CONTENT_TYPE;
        if (item instanceof VideoHolder.VideoItem) return VideoHolder.VIDEO_TYPE;
        if (item instanceof TagsHolder.TagsItem) return TagsHolder.TAGS_TYPE;
        if (item instanceof TableContentHolder.TableContentItem) return TableContentHolder.TABLE_TEXT_TYPE;
        if (item instanceof AdvHolder.AdvItem) return AdvHolder.ADV_TYPE;
        // Type 0, and any type with no branch in createBlock, ends in the fallback holder there.
        return 0;
    }

    public static RecyclerView.ViewHolder createBlock(ViewGroup parent, int viewType) {
        // Holders built on ItemHolder get the parent and inflate their own layouts.
        if (viewType == TextHolder.TEXT_TYPE) return new TextHolder(parent);
        if (viewType == HeadHolder.HEAD_TYPE) return new HeadHolder(parent);
        if (viewType == WebContentHolder.WEB_CONTENT_TYPE) return new WebContentHolder(parent);
        if (viewType == VideoHolder.VIDEO_TYPE) return new VideoHolder(parent);
        // The parent's context must be a VolleyUi, or the cast throws ClassCastException. Each
        // tags block gets its own controller objects.
        if (viewType == TagsHolder.TAGS_TYPE) return new TagsHolder(new TagsViewController(), new FeedCtrl((VolleyUi) parent.getContext()), parent);
        if (viewType == TableContentHolder.TABLE_TEXT_TYPE) return new TableContentHolder(parent);
        if (viewType == AuthorHolder.AUTHOR_TYPE) return new AuthorHolder(parent);
        if (viewType == GalleryHolder.GALLERY_TYPE) return new GalleryHolder(parent);
        if (viewType == FooterHolder.FOOTER_TYPE) return new FooterHolder(parent);
        if (viewType == RelatedsHolder.RELATEDS_TYPE) return new RelatedsHolder(parent);
        if (viewType == DetailContentHolder.DETAIL_TYPE) return new DetailContentHolder(parent);
        if (viewType == EncryptedTextHolder.ENCRYPTED_TEXT_TYPE) return new EncryptedTextHolder(parent);
        if (viewType == ContentBillingHolder.CONTENT_SUB_TYPE) return new ContentBillingHolder(parent);
        if (viewType == FilmCoverHolder.FILM_COVER_TYPE) return new FilmCoverHolder(parent);
        if (viewType == FilmTrailerHolder.FILM_TRAILER_TYPE) return new FilmTrailerHolder(parent);
        if (viewType == AnalyticsTrackHolder.ANALYTICS_TRACK_TYPE) return new AnalyticsTrackHolder(parent);
        // Holders without a layout of their own get a view inflated here, not attached (false), so
        // the recycler adds it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ImageHolder.IMAGE_TYPE) return new ImageHolder(inflater.inflate(R.layout.item_content_image, parent, false));
        if (viewType == AdvHolder.ADV_TYPE) return new AdvHolder(inflater.inflate(R.layout.item_content_web, parent, false));
        // Type 0 and unknown types get an ImageHolder over the text block layout, and bindBlock
        // then handles it by its item. For example, a String item gets 0, this holder and its text
        // shown.
        return new ImageHolder(inflater.inflate(R.layout.item_content_block, parent, false));
    }

    public static void bindBlock(RecyclerView.ViewHolder holder, Object item, LinkRedirectCtrl linkRedirect, boolean selected) {
        // The holder tests come first and only the last two branches test the item. An ImageHolder
        // with an ImageItem therefore loads the image, and with any other item it falls to the
        // text branch.
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind((TextHolder.TextItem) item, linkRedirect);
        } else if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind((HeadHolder.HeadItem) item);
        } else if (holder instanceof WebContentHolder) {
            ((WebContentHolder) holder).bind((WebContentHolder.WebContentItem) item);
        } else if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bind((VideoHolder.VideoItem) item);
        } else if (holder instanceof TagsHolder) {
            ((TagsHolder) holder).bind((TagsHolder.TagsItem) item);
        } else if (holder instanceof TableContentHolder) {
            ((TableContentHolder) holder).bind((TableContentHolder.TableContentItem) item);
        } else if (holder instanceof AuthorHolder) {
            ((AuthorHolder) holder).bind((AuthorHolder.AuthorItem) item);
        } else if (holder instanceof GalleryHolder) {
            ((GalleryHolder) holder).bind((GalleryHolder.GalleryItem) item);
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind((FooterHolder.FooterItem) item);
        } else if (holder instanceof RelatedsHolder) {
            ((RelatedsHolder) holder).bind((RelatedsHolder.RelatedsItem) item);
        } else if (holder instanceof DetailContentHolder) {
            ((DetailContentHolder) holder).bind((DetailContentHolder.DetailContentItem) item);
        } else if (holder instanceof EncryptedTextHolder) {
            ((EncryptedTextHolder) holder).bind((EncryptedTextHolder.EncryptedTextItem) item);
        } else if (holder instanceof FilmCoverHolder) {
            ((FilmCoverHolder) holder).bind((FilmCoverHolder.FilmCoverImage) item);
        } else if (holder instanceof FilmTrailerHolder) {
            ((FilmTrailerHolder) holder).bind((FilmTrailerHolder.FilmTrailerItem) item);
        } else if (holder instanceof AnalyticsTrackHolder) {
            ((AnalyticsTrackHolder) holder).bind((AnalyticsTrackHolder.AnalyticsTrackItem) item);
        } else if (holder instanceof AdvHolder) {
            ((AdvHolder) holder).bind((AdvHolder.AdvItem) item);
        } else if (holder instanceof ContentBillingHolder) {
            // nothing to bind: the block is the same for every item
        } else if (item instanceof ImageHolder.ImageItem) {
            // Loads the high-quality original; the cast needs the root of item_content_image to be
            // an ImageView.
            ImageLoader.load(((ImageHolder.ImageItem) item).image.getOriginal(ContentImage.Quality.HIGH), (ImageView) holder.itemView);
            // a tap shows the image large in the gallery
            holder.itemView.setOnClickListener(new ViewClickListener(item, item instanceof FeedImageHolder.ImageItem ? 7 : 8));
        } else {
            // This view lives in item_content_block, the fallback layout from createBlock.
            TextView textView = holder.itemView.findViewById(R.id.content_block_text);
            // Text blocks show their text; other blocks (ad slots, media) take no room here.
            textView.setText(item instanceof CharSequence ? (CharSequence) item : null);
            textView.setVisibility(item instanceof CharSequence ? View.VISIBLE : View.GONE);
        }
        // Applied to every block kind, so a rebind with false clears an earlier selection.
        holder.itemView.setSelected(selected);
    }
}
