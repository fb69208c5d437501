/*
 * Receives the string returned by a WebView script evaluation and shows the ad view only when that
 * markup contains at least one anchor with an href; otherwise it hides the view.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.webkit.ValueCallback;

import adv.AdvHolderRef;

import org.jsoup.Jsoup;

public final class LinkCheckCallback implements ValueCallback {
  public final AdvHolderRef holder;

  public LinkCheckCallback(AdvHolderRef holder) {
    this.holder = holder;
  }

  @Override public final void onReceiveValue(Object value) {
    String text = (String) value;
    // Undo the escaping of '<' in the returned string, then look for links
    boolean empty = Jsoup.parse(text.replace("\\u003C", "<")).select("a[href]").isEmpty();
    ((AdvHolder) holder.advHolder).advView.setVisibility(!empty ? View.VISIBLE : View.GONE);
  }
}
