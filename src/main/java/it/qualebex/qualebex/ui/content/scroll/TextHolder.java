/*
 * Row holder for a block of text shown in a LinkTextView, which receives a LinkRedirectCtrl along
 * with the text. TextItem carries the text and an optional line-spacing multiplier. A multiplier
 * of -1 means the holder uses the multiplier its layout had when the holder was created. Text can
 * be extended by appending.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class TextHolder extends ItemHolder {
  public final LinkTextView textView;
  public final float defaultLineSpacing;

  public TextHolder(ViewGroup parent) {
    super(parent, R.layout.item_content_text);
    textView = itemView.findViewById(R.id.content_text);
    // Read once from the inflated layout, so an item without its own spacing gets the layout's
    // value back even after an earlier item changed it.
    defaultLineSpacing = textView.getLineSpacingMultiplier();
  }

  public void bind(TextItem item, LinkRedirectCtrl linkRedirect) {
    if (item == null) return;
    CharSequence text = item.text;
    textView.setText(text, linkRedirect);
    // Extra spacing is kept as it is; only the multiplier changes. Example: an item made with
    // TextItem(text) holds -1 and gets defaultLineSpacing, while one made with 1.5f gets 1.5.
    textView.setLineSpacing(textView.getLineSpacingExtra(),
        item.lineSpacing == -1.0f ? defaultLineSpacing : item.lineSpacing);
  }

  public static class TextItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public static final Creator<TextItem> CREATOR = new TextItemCreator();

    public CharSequence text;
    public final float lineSpacing;

    public TextItem(CharSequence text) {
      this(text, -1.0f);
    }

    public TextItem(CharSequence text, float lineSpacing) {
      this.text = text;
      this.lineSpacing = lineSpacing;
    }

    public TextItem(Parcel in) {
      text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
      lineSpacing = in.readFloat();
    }

    public void append(CharSequence text) {
      // TextUtils.concat keeps the spans of both parts; when no text is held yet, the new text is
      // used as is.
      this.text = this.text != null ? TextUtils.concat(this.text, text) : text;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      // The write order must match the Parcel constructor: text first, then lineSpacing.
      TextUtils.writeToParcel(text, dest, flags);
      dest.writeFloat(lineSpacing);
    }
  }

  public static int TEXT_TYPE = newType();
}
