package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.scroll.AdLoadErrorListener;
import it.qualebex.qualebex.ui.content.scroll.AdLoadedListener;
import it.qualebex.qualebex.ui.content.scroll.AnalyticsTrackHolder;
import it.qualebex.qualebex.ui.content.scroll.AuthorHolder;
import it.qualebex.qualebex.ui.content.scroll.ContentBillingHolder;
import it.qualebex.qualebex.ui.content.scroll.DetailContentHolder;
import it.qualebex.qualebex.ui.content.scroll.EncryptedTextHolder;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.content.scroll.FooterHolder;
import it.qualebex.qualebex.ui.content.scroll.GalleryHolder;
import it.qualebex.qualebex.ui.content.scroll.HeadHolder;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.content.scroll.RelatedsHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.scroll.TableContentHolder;
import it.qualebex.qualebex.ui.content.scroll.TagsHolder;
import it.qualebex.qualebex.ui.content.scroll.TextHolder;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;
import it.qualebex.qualebex.ui.content.scroll.WebContentHolder;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The content detail screen.
 */
public class ContentActivity extends CoreActivity {

	public static final String URL_KEY = "url.key";
	public static final String SOURCE_KEY = "source.key";

	public static final String COMMENT_ID_KEY = "comment-author-id";
	public static final String EDIT_COMMENT_KEY = "edit-comment";

	public boolean progressShown;
	public int commentsCount;
	public ContentBody content;
	public boolean keyboardOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		View root = findViewById(android.R.id.content);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(this, root));
		// A restored screen gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			showProgress(true);
			new ContentCtrl(this).getContent(getIntent().getStringExtra(URL_KEY), new ContentLoadResponse(this));
		}
	}

	/**
	 * The blocks of the item: head, author, a film's cover and facts, video, image or gallery, an
	 * event's details, the body (text, whose links open through LinkRedirectCtrl, or a premium
	 * item's locked text with the subscription block; table; web embed), a film's trailer and
	 * rooms, tags, footer with the like button, related items, tracking.
	 */
	public static ScrollPresenter.ScrollItems buildItems(ContentBody body) {
		ScrollPresenter.ScrollItems items = new ScrollPresenter.ScrollItems();
		items.items.add(new HeadHolder.HeadItem(body.getTitle(), body.getSubtitle()));
		if (body.getAuthorName() != null) {
			items.items.add(new AuthorHolder.AuthorItem(body.getAuthorId(), body.getAuthorName()));
		}
		JSONObject film = body.getFilm();
		if (film != null) {
			items.items.add(new FilmCoverHolder.FilmCoverImage(new ContentImage(film.optString("cover"))));
			items.items.add(new FilmInfoHolder.FilmInfoItem(film.optString("info")));
		}
		JSONObject video = body.getDetails().getVideo();
		if (video != null) {
			items.items.add(new VideoHolder.VideoItem(new Video(new ContentVideo(video.optString("url"), video.optString("thumbnail", null)), null)));
		}
		ArrayList<ContentImage> images = new ArrayList<>();
		for (String image : body.getImages()) {
			images.add(new ContentImage(image));
		}
		if (images.size() == 1) {
			// a community post's picture is a feed image
			items.items.add(body.getDetails().getModel().name().startsWith("COMMUNITY")
					? new FeedImageHolder.ImageItem(images.get(0)) : new ImageHolder.ImageItem(images.get(0)));
		} else if (images.size() > 1) {
			items.items.add(new GalleryHolder.GalleryItem(images));
		}
		for (String line : body.getDetailLines()) {
			items.items.add(new DetailContentHolder.DetailContentItem(line));
		}
		items.bodyStartsIndex = items.size();
		if (body.getBody() != null) {
			items.items.add(new TextHolder.TextItem(Html.fromHtml(body.getBody(), Html.FROM_HTML_MODE_COMPACT)));
		}
		if (body.getEncryptedBody() != null) {
			items.items.add(new EncryptedTextHolder.EncryptedTextItem(body.getEncryptedBody()));
			items.items.add(new ContentBillingHolder.ContentSubItem());
		}
		if (body.getTable() != null) {
			items.items.add(new TableContentHolder.TableContentItem(body.getTable()));
		}
		if (body.getWeb() != null) {
			items.items.add(new WebContentHolder.WebContentItem(body.getWeb()));
		}
		items.bodyEndsIndex = items.size() - 1;
		if (film != null) {
			items.items.add(new FilmTrailerHolder.FilmTrailerItem(film.optString("trailer")));
			JSONArray rooms = film.optJSONArray("rooms");
			for (int i = 0; rooms != null && i < rooms.length(); i++) {
				items.items.add(new FilmRoomHolder.FilmRoomItem(rooms.optString(i)));
			}
		}
		if (!body.getTags().isEmpty()) {
			items.items.add(new TagsHolder.TagsItem(tags(body.getTags())));
		}
		items.items.add(new FooterHolder.FooterItem(body.getId(), body.getDetails().getBaseUrl(), body.isLiked(),
				body.getReaction().isReacted(), body.getReaction().getCount()));
		items.items.add(new RelatedsHolder.RelatedsItem());
		if (body.getTrackUrl() != null) {
			items.items.add(new AnalyticsTrackHolder.AnalyticsTrackItem(body.getTrackUrl()));
		}
		return items;
	}

	/**
	 * The item's tags as the feed's entries, which the tags block follows.
	 */
	public static List<FeedModel> tags(List<String> names) {
		List<FeedModel> tags = new ArrayList<>();
		for (String name : names) {
			Map<String, Object> json = new HashMap<>();
			json.put("id", name);
			json.put("title", name);
			json.put("type", Collections.singletonMap("name", FeedModel.getFeedType(FeedModel.FeedType.TAG)));
			tags.add(new FeedModel(new JSONObject(json)));
		}
		return tags;
	}

	/**
	 * Shows the loaded item: with its comments when it takes them, else its blocks alone.
	 */
	public void showContent(ContentBody body, CommentsOptions options) {
		new AdCtrl(this).getItem(body.getDetails().getBaseUrl(), body.getId(), new ItemAdsResponse(this, body, options));
	}

	/**
	 * Shows the item with the ads of the server's configuration: web ads placed in the body, an
	 * AdMob native ad asked for (it takes its place once loaded).
	 */
	public void showContent(ContentBody body, CommentsOptions options, List<AdResponse> ads) {
		content = body;
		showProgress(false);
		ScrollPresenter.ScrollItems items = AdCtrl.mergeDetails(buildItems(body), ads);
		for (AdResponse ad : ads) {
			if (ad.isAdmob() && ad.getUnitId() != null) {
				new AdLoader.Builder(this, ad.getUnitId()).forNativeAd(new AdLoadedListener(items, 0))
						.withAdListener(new AdLoadErrorListener()).build().loadAd(new AdRequest.Builder().build());
			}
		}
		Fragment fragment;
		if (options != null) {
			updateCommentsCount(body.getCommentsCount());
			fragment = ScrollContentAndCommentsFragment.getInstance(items, options, getIntent().getStringExtra(COMMENT_ID_KEY),
					getIntent().getBooleanExtra(EDIT_COMMENT_KEY, false), body.getCommentsCount(), false, false, body.getDetails().getModel());
		} else {
			fragment = ScrollContentFragment.getInstance(items);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_container, fragment).commitAllowingStateLoss();
	}

	public static final class ContentLoadResponse implements CoreController.ParsedResponse<ContentBody> {
		public final ContentActivity activity;

		public ContentLoadResponse(ContentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ContentBody body) {
			if (!body.isCommentsEnabled()) {
				activity.showContent(body, null);
				return;
			}
			new CommentsCtrl(activity).getOptions(body.getDetails().getBaseUrl(), body.getId(), new OptionsResponse(activity, body));
		}

		@Override
		public void onError(String error) {
			activity.showProgress(false);
			Toast.makeText(activity, error != null ? error : activity.getString(R.string.error_loading), Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	/**
	 * Ads that fail to load leave the item without ads.
	 */
	public static final class ItemAdsResponse implements CoreController.ParsedResponse<List<AdResponse>> {
		public final ContentActivity activity;
		public final ContentBody body;
		public final CommentsOptions options;

		public ItemAdsResponse(ContentActivity activity, ContentBody body, CommentsOptions options) {
			this.activity = activity;
			this.body = body;
			this.options = options;
		}

		@Override
		public void onSuccess(List<AdResponse> ads) {
			activity.showContent(body, options, ads);
		}

		@Override
		public void onError(String error) {
			activity.showContent(body, options, new ArrayList<AdResponse>());
		}
	}

	/**
	 * Comments options that fail to load leave the item without comments.
	 */
	public static final class OptionsResponse implements CoreController.ParsedResponse<CommentsOptions> {
		public final ContentActivity activity;
		public final ContentBody body;

		public OptionsResponse(ContentActivity activity, ContentBody body) {
			this.activity = activity;
			this.body = body;
		}

		@Override
		public void onSuccess(CommentsOptions options) {
			activity.showContent(body, options);
		}

		@Override
		public void onError(String error) {
			activity.showContent(body, null);
		}
	}

	/**
	 * Opens the content read from url; source tells where the request comes from.
	 */
	public static void openUrl(String url, int source, Context context) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra(URL_KEY, url);
		intent.putExtra(SOURCE_KEY, source);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the content read from url, from a widget's item (position: the item's place in the
	 * widget, which the screen doesn't use).
	 */
	public static void openUrl(String url, int source, int position, Context context) {
		openUrl(url, source, context);
	}

	/**
	 * Opens a listed content item through its content URL; source as in openUrl.
	 */
	public static void open(ContentDetails content, int source, Context context) {
		openUrl(ContentCtrl.getContentUrl(content.getBaseUrl(), content.getId()), source, context);
	}

	public void showProgress(boolean show) {
		progressShown = show;
		View progress = findViewById(R.id.content_progress);
		if (progress != null) progress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The number of comments of the content shown.
	 */
	public void updateCommentsCount(int count) {
		commentsCount = count;
		TextView countView = findViewById(R.id.content_comments_count);
		if (countView != null) {
			countView.setText(getResources().getQuantityString(R.plurals.content_comments_count, count, count));
			countView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tells the item shown when the keyboard opens or closes (the window's visible part shrinks by
	 * more than a fifth of the screen), with the keyboard's height.
	 */
	public void onKeyboardChanged(boolean open, int keypadHeight) {
		if (open == keyboardOpen) return;
		keyboardOpen = open;
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
		if (fragment instanceof ContentAdapter.CommentableItem && fragment.getView() != null) {
			((ContentAdapter.CommentableItem) fragment).onKeyboardAction(open, keypadHeight);
		}
		// A window panned up for the keyboard moves the comments back down by as much (the
		// fragment posts this itself up to API 23).
		if (fragment instanceof ScrollContentAndCommentsFragment && fragment.getView() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			int[] coords = new int[2];
			findViewById(android.R.id.content).getLocationInWindow(coords);
			((ScrollContentAndCommentsFragment) fragment).adjustTopMargin(coords);
		}
	}

	public static final class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
		public final ContentActivity activity;
		public final View root;

		public KeyboardListener(ContentActivity activity, View root) {
			this.activity = activity;
			this.root = root;
		}

		@Override
		public void onGlobalLayout() {
			Rect visible = new Rect();
			root.getWindowVisibleDisplayFrame(visible);
			int screen = root.getRootView().getHeight();
			int keypad = screen - visible.bottom;
			activity.onKeyboardChanged(keypad > screen / 5, keypad);
		}
	}

	/**
	 * True when a user is signed in; otherwise the sign-in screen is started and false returned.
	 */
	public boolean isSign() {
		if (QualeBexSession.getInstance(this).isLoggedIn()) {
			return true;
		}
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra("navigation_key", false);
		intent.putExtra("login_key", false);
		startActivityForResult(intent, 1234);
		return false;
	}
}
