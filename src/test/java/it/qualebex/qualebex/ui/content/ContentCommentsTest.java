/*
 * Checks commenting on an item: posting, replying and liking as a signed-in reader, a comment the
 * server holds for moderation, and the sign-in screen a guest gets from the input. openItem opens
 * the item and waits for its comments to finish loading, so counts and rows read afterwards are
 * the loaded ones.
 */
package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public class ContentCommentsTest extends ServerTest {

	private ScrollContentAndCommentsFragment openItem(String id) {
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(open(id));
		await(() -> !fragment.commentsAdapter.loading);
		return fragment;
	}

	@Test
	public void aSignedInReaderPostsRepliesAndLikesAHeldCommentIsToldSo() throws Exception {
		signIn();
		ScrollContentAndCommentsFragment fragment = openItem("1001");
		// Comment rows come after the block rows, so this is the list position of the first
		// comment.
		int blocks = fragment.commentsAdapter.getBlocksCount();
		fragment.commentEditText.setText("Finalmente, era ora");
		fragment.sendButton.performClick();
		// Four: the seed's three plus the new comment.
		await(() -> fragment.commentsAdapter.presenter.getCount() == 4);
		// The comment count view shown by the adapter follows the new total.
		assertEquals("4", fragment.commentsAdapter.countView.getText().toString());

		// reply to the first comment from its row
		row(fragment.commentsRecycler, blocks).findViewById(R.id.comment_reply).performClick();
		// The reply toolbar appears, so the next send is a reply to that comment.
		assertEquals(View.VISIBLE, fragment.replyToolbar.getVisibility());
		fragment.commentEditText.setText("Concordo");
		fragment.sendButton.performClick();
		// The reply adds to the presenter's count just as a top-level comment does.
		await(() -> fragment.commentsAdapter.presenter.getCount() == 5);

		// like the first comment: the count follows
		View first = row(fragment.commentsRecycler, blocks);
		// The count is read before the like, so a change can be seen whatever the starting value.
		String likes = ((TextView) first.findViewById(R.id.comment_likes_count)).getText().toString();
		first.findViewById(R.id.comment_like).performClick();
		// The row is laid out again to read the count as bound after the like.
		View liked = row(fragment.commentsRecycler, blocks);
		assertTrue(!likes.equals(((TextView) liked.findViewById(R.id.comment_likes_count)).getText().toString()));

		// a word the server holds for moderation: no new row, the reader is told
		fragment.commentEditText.setText("Una truffa");
		fragment.sendButton.performClick();
		await(() -> fragment.getString(R.string.comment_is_waiting_for_approval).equals(ShadowToast.getTextOfLatestToast()));
		// The held comment adds no row: the count stays at five.
		assertEquals(5, fragment.commentsAdapter.presenter.getCount());
	}

	@Test
	public void aGuestTappingTheInputGetsTheSignScreen() {
		ScrollContentAndCommentsFragment fragment = openItem("1001");
		// Without signIn the input is covered by a lock view, and tapping it starts SignActivity.
		assertEquals(View.VISIBLE, fragment.loginLockView.getVisibility());
		fragment.loginLockView.performClick();
		assertEquals(SignActivity.class.getName(),
				shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}
}
