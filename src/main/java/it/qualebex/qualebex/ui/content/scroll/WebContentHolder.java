/*
 * Row holder for HTML content that picks one of two controllers by the item's type. Type 15 goes
 * to the web player controller; any other type is loaded by the plain web controller, which is
 * also given the type. For type 15 items, attach and detach change the player's blocked state and
 * view whenever the controller reports the HTML as playing media. WebContentItem holds the HTML,
 * the type and a blocked flag that is kept through parcelling.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.WebContentController;
import it.qualebex.qualebex.ui.content.WebPlayerContentController;

public class WebContentHolder extends ItemHolder {
  public final WebContentController webController;
  public final WebPlayerContentController webPlayerController;

  public WebContentHolder(ViewGroup parent) {
    super(parent, R.layout.item_content_web);
    webController = new WebContentController(itemView);
    webPlayerController = new WebPlayerContentController(itemView);
  }

  @SuppressLint("ClickableViewAccessibility")
  public void bind(WebContentItem item) {
    int type = item.getType();
    String html = item.getHtml();
    if (type == 15) {
      // A static view is shown instead of loading the HTML when media is reported as playing or
      // the item is marked blocked; otherwise the player view loads the HTML.
      if (webPlayerController.isPlayingMedia(html) || item.blocked) {
        webPlayerController.setStaticWebView();
      } else {
        webPlayerController.setWebView(html);
      }
    } else {
      webController.load(html, type);
    }
  }

  public void onViewAttachedToWindow(@Nullable WebContentItem item) {
    // Both window callbacks ignore null items and types other than 15.
    if (item != null && item.getType() == 15
        && webPlayerController.isPlayingMedia(item.getHtml())) {
      // On attach the player is flagged as blocked and switched to the static view; on detach the
      // flag is cleared and the controller is resumed.
      webPlayerController.setOnPlayerBlocked(true);
      webPlayerController.setStaticWebView();
    }
  }

  public void onViewDetachedFromWindow(@Nullable WebContentItem item) {
    if (item != null && item.getType() == 15
        && webPlayerController.isPlayingMedia(item.getHtml())) {
      webPlayerController.setOnPlayerBlocked(false);
      webPlayerController.onResume();
    }
  }

  public static class WebContentItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public static final Creator<WebContentItem> CREATOR = new WebContentItemCreator();

    public final String html;
    public final int type;
    /**
     * The WebContent constructor does not set this, so it starts as false; it is the only mutable
     * field and is parcelled as one byte, 1 for true.
     */
    public boolean blocked;

    public WebContentItem(WebContent webContent) {
      html = webContent.getHtml();
      type = webContent.getType();
    }

    public WebContentItem(Parcel in) {
      html = in.readString();
      type = in.readInt();
      blocked = in.readByte() != 0;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(html);
      dest.writeInt(type);
      dest.writeByte((byte) (blocked ? 1 : 0));
    }

    public String getHtml() {
      return html;
    }

    public int getType() {
      return type;
    }
  }

  public static int WEB_CONTENT_TYPE = newType();
}
