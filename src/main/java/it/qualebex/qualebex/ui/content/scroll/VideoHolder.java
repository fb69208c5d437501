/*
 * Row holder for a video. bind sets the caption, hiding it when it is empty, and builds a new
 * AutoVideoPlayer for the SD-quality URL and the thumbnail, with a play-click listener that
 * receives this holder and the item. VideoItem holds the video and title taken from a body Video
 * and can be written to a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class VideoHolder extends ItemHolder {
  public final TextView titleView;
  public AutoVideoPlayer player;

  public VideoHolder(ViewGroup parent) {
    super(parent, R.layout.item_content_video);
    titleView = itemView.findViewById(R.id.video_title);
  }

  public void bind(VideoItem item) {
    // A reused holder may still own the player from its previous item; that player is released
    // before a new one replaces it.
    if (player != null) player.release();
    titleView.setText(item.title);
    // A title is required here; an empty title hides the caption view.
    titleView.setVisibility(item.title.isEmpty() ? View.GONE : View.VISIBLE);
    player = new AutoVideoPlayer(itemView, item.video.getUrl(ContentVideo.Quality.SD),
        item.video.getThumb(), 44);
    player.setOnPlayClickListener(new com.google.android.material.snackbar.OpenMediaClickListener(25, this, item));
  }

  public static class VideoItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public static final Creator<VideoItem> CREATOR = new VideoItemCreator();

    public final ContentVideo video;
    public final String title;

    public VideoItem(Video content) {
      this.video = content.getVideoUrl();
      this.title = content.getTitle();
    }

    public VideoItem(Parcel in) {
      video = in.readParcelable(ContentVideo.class.getClassLoader());
      title = in.readString();
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      // The write order, video then title, matches the order in which the Parcel constructor reads
      // them.
      dest.writeParcelable(video, flags);
      dest.writeString(title);
    }
  }

  public static int VIDEO_TYPE = newType();
}
