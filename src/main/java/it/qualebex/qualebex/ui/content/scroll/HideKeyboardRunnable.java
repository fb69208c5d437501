/*
 * Runnable that hides the soft keyboard through the fragment, so the hide can be posted to a view
 * or handler instead of done at once; both type values do the same thing.
 */
package it.qualebex.qualebex.ui.content.scroll;

public final class HideKeyboardRunnable implements Runnable {
  public final int type;
  public final ScrollContentAndCommentsFragment fragment;

  public HideKeyboardRunnable(ScrollContentAndCommentsFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override public final void run() {
    switch (type) {
      case 0:
        fragment.showKeyboard(false);
        break;
      default:
        fragment.showKeyboard(false);
        break;
    }
  }
}
