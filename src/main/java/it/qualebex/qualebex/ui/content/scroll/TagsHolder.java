/*
 * Row holder for a tag strip. TagsItem keeps the given feed tags except those whose type name is
 * attribute-street. bind attaches the supplied TagsViewController to this row's view with those
 * tags and the feed controller.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

public class TagsHolder extends ItemHolder {
  public final TagsViewController controller;
  public final FeedCtrl feedController;

  public TagsHolder(TagsViewController controller, FeedCtrl feedController, ViewGroup parent) {
    super(parent, R.layout.view_tags);
    this.controller = controller;
    this.feedController = feedController;
  }

  public void bind(TagsItem item) {
    // The controller is unbound before it is bound again, so it is attached to only one layout at
    // a time.
    controller.unbindToLayout();
    controller.bindToLayout(itemView, feedController, item.tags);
  }

  public static class TagsItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public static final Creator<TagsItem> CREATOR = new TagsItemCreator();

    public final List tags;

    public TagsItem(List<FeedModel> tags) {
      this.tags = new ArrayList();
      for (FeedModel tag : tags) {
        // The comparison ignores case, so a type name such as ATTRIBUTE-STREET is dropped as well.
        if (!tag.getTypeName().equalsIgnoreCase("attribute-street")) {
          this.tags.add(tag);
        }
      }
    }

    public TagsItem(Parcel in) {
      // A list read from a Parcel is not filtered again; it holds exactly what writeTypedList
      // wrote, which was already filtered.
      this.tags = in.createTypedArrayList(FeedModel.CREATOR);
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeTypedList(tags);
    }
  }

  public static int TAGS_TYPE = newType();
}
