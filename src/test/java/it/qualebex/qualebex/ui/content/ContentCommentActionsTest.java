/*
 * Checks the long-press menu of comments for a signed-in reader: editing one's own comment,
 * copying another's, reporting it and blocking its author, and opening the author's profile from
 * the name. The reader first posts a comment, so that one comment is their own. Comment rows come
 * after the item's blocks, so text and menu add the block count kept in blocks, which must be set
 * before either is used.
 */
package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public class ContentCommentActionsTest extends ServerTest {

	ScrollContentAndCommentsFragment fragment;
	/**
	 * Number of block rows before the first comment, read from the adapter once the comments have
	 * loaded.
	 */
	int blocks;

	/** The text of the comment row at index (0: the first comment). */
	String text(int index) {
		return ((TextView) row(fragment.commentsRecycler, blocks + index).findViewById(R.id.comment_text)).getText().toString();
	}

	/** Long-presses the comment at index and picks the menu's entry. */
	void menu(int index, int entry) {
		// The long click opens an AlertDialog list, and entry indexes that list; its order differs
		// between one's own comments and others', as the comments in the test give it.
		row(fragment.commentsRecycler, blocks + index).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
	}

	@Test
	public void aCommentsMenuEditsCopiesReportsAndBlocksTheAuthorTapsOpenTheProfile() throws Exception {
		signIn();
		fragment = (ScrollContentAndCommentsFragment) shown(open("1001"));
		await(() -> !fragment.commentsAdapter.loading);
		blocks = fragment.commentsAdapter.getBlocksCount();
		fragment.commentEditText.setText("Da correggere");
		fragment.sendButton.performClick();
		// Four comments: the seed's three plus the one just posted, which becomes the first row.
		await(() -> fragment.commentsAdapter.presenter.getCount() == 4);

		// my own comment, without replies: copy, block, edit, report
		menu(0, 2);
		// The input is checked only after the main looper has advanced 700 ms, since the edit
		// entry fills it after a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals("Da correggere", fragment.commentEditText.getText().toString());
		fragment.commentEditText.setText("Corretto");
		fragment.sendButton.performClick();
		// Sending while editing updates the comment instead of posting a new one, and success is
		// shown with the comment_updated toast.
		await(() -> fragment.getString(R.string.comment_updated).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Corretto", text(0));

		// another's comment: copy, block, report
		String other = text(1);
		// Entry 0 copies the comment's text to the clipboard.
		menu(1, 0);
		ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(other, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		menu(1, 2);
		// Reporting opens a second dialog, whose first choice is picked; the wait ends once a
		// toast other than comment_updated is shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> !fragment.getString(R.string.comment_updated).equals(ShadowToast.getTextOfLatestToast()));

		row(fragment.commentsRecycler, blocks + 1).findViewById(R.id.comment_author).performClick();
		// Tapping the author's name opens their public profile.
		assertEquals(PublicProfileActivity.class.getName(), shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());

		menu(1, 1);
		// Entry 1 blocks the author; the comment's row then shows the comment_hidden text in place
		// of the comment.
		await(() -> fragment.getString(R.string.comment_hidden).equals(text(1)));
	}
}
