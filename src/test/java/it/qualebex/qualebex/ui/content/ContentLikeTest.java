package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public class ContentLikeTest extends ServerTest {

	private View footer() {
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(open("1002"));
		return row(fragment.commentsRecycler, 5);
	}

	private int serverLikes() {
		Answer<ContentBody> body = new Answer<>();
		new ContentCtrl(ui).getContent(ContentCtrl.getContentUrl(APICtrl.API, "1002"), body);
		return body.get().getLikes();
	}

	@Test
	public void aSignedInReaderLikesThenUnlikesAnItem() throws Exception {
		signIn();
		int before = serverLikes();
		View footer = footer();
		TextView count = footer.findViewById(R.id.content_likes_count);
		assertEquals(String.valueOf(before), count.getText().toString());
		footer.findViewById(R.id.content_like).performClick();
		await(() -> footer.findViewById(R.id.content_like).isSelected() && serverLikes() == before + 1);
		assertEquals(String.valueOf(before + 1), count.getText().toString());

		footer.findViewById(R.id.content_like).performClick();
		await(() -> serverLikes() == before);
		assertEquals(String.valueOf(before), count.getText().toString());
	}

	@Test
	public void aLikeTheServerRefusesIsTakenBack() {
		View footer = footer();
		TextView count = footer.findViewById(R.id.content_likes_count);
		String before = count.getText().toString();
		footer.findViewById(R.id.content_like).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(before, count.getText().toString());
		assertEquals(false, footer.findViewById(R.id.content_like).isSelected());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
