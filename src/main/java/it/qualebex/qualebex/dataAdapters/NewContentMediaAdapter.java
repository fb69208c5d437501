/*
 * Lists the media of a form being built as a horizontal strip: one thumbnail per NewMedia from the
 * data provider, plus a trailing add cell when not editing. Item counts and positions come from
 * mediaList, and removing or moving a thumbnail changes the provider and then redraws every item.
 * Editing mode, switched by setEditing, shows the remove and move buttons, hides the add cell and
 * is reported to the upload listener. NewMedia holds a file path, a type and a cover flag, and can
 * be written to a Parcel.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

import app.feed.holders.MediaLongClickListener;

import java.io.File;
import java.net.URLConnection;

/**
 * The media chosen for a new content: a thumbnail each (the first image is the cover), then the
 * add cell. In editing mode (a long press, or the row's edit button) each thumbnail can be removed
 * or moved one place back, and the add cell is hidden.
 */
public class NewContentMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface NewContentUploadListener {
		void onDialogPicker(boolean allowVideo);

		void onEditContent(boolean isEditVideo);
	}

	public interface NewContentMediaDataProvider {
		NewMedia getImagePath(int position);

		int getSize();

		void move(int start, int end);

		void remove(int position);
	}

	/**
	 * The source of every item; this adapter keeps no list of its own.
	 */
	public final NewContentMediaDataProvider mediaList;
	public final NewContentUploadListener uploadListener;
	public final boolean isPost;
	public final boolean allowVideo;
	public boolean editing;

	public NewContentMediaAdapter(NewContentMediaDataProvider mediaList, NewContentUploadListener uploadListener, boolean isPost, boolean allowVideo) {
		this.mediaList = mediaList;
		this.uploadListener = uploadListener;
		this.isPost = isPost;
		this.allowVideo = allowVideo;
	}

	/** Turns editing mode on or off, and tells the form so that its edit button follows. */
	public void setEditing(boolean editing) {
		// Returning on an unchanged value avoids a redraw and a repeated onEditContent call.
		if (this.editing == editing)
			return;
		this.editing = editing;
		notifyDataSetChanged();
		uploadListener.onEditContent(editing);
	}

	@Override
	public int getItemCount() {
		// Example: 3 media give 4 items when not editing (thumbnails 0 to 2, add cell at 3), and 3
		// items while editing.
		return mediaList.getSize() + (editing ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		// Only the position equal to the media count is the add cell (type 1). While editing, that
		// position is never reached, because the count has no extra item.
		return position == mediaList.getSize() ? 1 : 0;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 1)
			return new AddContentMediaViewHolder(this, parent, uploadListener);
		NewContentMediaHolder holder = new NewContentMediaHolder(parent);
		holder.itemView.setOnLongClickListener(new MediaLongClickListener(this, holder));
		holder.removeButton.setOnClickListener(v -> {
			// The position is read at tap time, not bind time, so it stays right after other items
			// move. NO_POSITION means the holder is no longer tied to an item.
			int position = holder.getAbsoluteAdapterPosition();
			if (position == RecyclerView.NO_POSITION)
				return;
			mediaList.remove(position);
			notifyDataSetChanged();
		});
		holder.moveButton.setOnClickListener(v -> {
			int position = holder.getAbsoluteAdapterPosition();
			// The first thumbnail cannot move back. Any other asks the provider to move it one
			// place earlier, e.g. from 2 to 1.
			if (position < 1)
				return;
			mediaList.move(position, position - 1);
			notifyDataSetChanged();
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The add cell needs no binding; its holder gets its listener when built.
		if (!(holder instanceof NewContentMediaHolder))
			return;
		NewContentMediaHolder mediaHolder = (NewContentMediaHolder) holder;
		NewMedia media = mediaList.getImagePath(position);
		Glide.with(mediaHolder.imageView).load(new File(media.path)).into(mediaHolder.imageView);
		mediaHolder.coverView.setVisibility(media.isCover ? android.view.View.VISIBLE : android.view.View.GONE);
		mediaHolder.videoView.setVisibility(media.type == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
		mediaHolder.removeButton.setVisibility(editing ? android.view.View.VISIBLE : android.view.View.GONE);
		// The move button is hidden on the first thumbnail, matching the position < 1 guard in the
		// click handler.
		mediaHolder.moveButton.setVisibility(editing && position > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
	}

	/**
	 * A picked file: its path, its type (0 image, 1 video) and whether it is the cover.
	 */
	public static class NewMedia implements Parcelable {

		public final String path;
		public int type;
		public boolean isCover;

		public NewMedia(String path) {
			this.path = path;
			// The type is guessed from the file name alone: a MIME type starting with video/ gives
			// 1, and anything else, including an unknown name, gives 0.
			String mime = URLConnection.guessContentTypeFromName(path);
			this.type = mime != null && mime.startsWith("video/") ? 1 : 0;
		}

		public void setCover(boolean cover) {
			isCover = cover;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(path);
			dest.writeInt(type);
			// The order of writes must match createFromParcel: path, type, then the cover flag as
			// 1 or 0.
			dest.writeInt(isCover ? 1 : 0);
		}

		public static final Creator<NewMedia> CREATOR = new Creator<NewMedia>() {
			public NewMedia createFromParcel(Parcel in) {
				NewMedia media = new NewMedia(in.readString());
				// The constructor guesses a type from the path; the stored type then overwrites
				// it.
				media.type = in.readInt();
				media.isCover = in.readInt() == 1;
				return media;
			}

			public NewMedia[] newArray(int size) {
				return new NewMedia[size];
			}
		};
	}
}
