/*
 * Lists the user's notifications a page at a time in a RecyclerView. The next page loads as the
 * user nears the end of the list, and each NEW_NOTIFICATION broadcast reloads from page 0. The
 * list lives in notifications, which the adapter reads directly. The adapter field also signals
 * that the view still exists: onDestroyView clears it, and every page reply checks it. The loading
 * and hasMore flags gate scroll loads, and a page-0 reply also refreshes the unread count.
 */
package it.qualebex.qualebex.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification inbox, page by page, with the number of unread notifications; a push
 * (NotificationsCtrl's "NEW_NOTIFICATION" broadcast) loads it again. A tap opens the item a
 * notification is about.
 */
public class NotificationsFragment extends RecyclerFragment {

	public NotificationsCtrl notificationsCtrl;
	public List<Notification> notifications = new ArrayList<>();
	public NotificationsAdapter adapter;
	public TextView unreadView;
	public View emptyView;
	/**
	 * True from a page request until its reply; it keeps the scroll listener from asking twice.
	 */
	public boolean loading;
	/**
	 * False after a short page or an error, which ends scroll loading until a page-0 reload.
	 */
	public boolean hasMore;

	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast reloads the first page, which replaces the list and recounts the
			// unread notifications.
			getPage(0);
		}
	};

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notifications, container, false);
		progressView = view.findViewById(R.id.notifications_progress);
		setErrorView(view.findViewById(R.id.notifications_error));
		emptyView = view.findViewById(R.id.notifications_empty);
		unreadView = view.findViewById(R.id.notifications_unread);

		RecyclerView recyclerView = view.findViewById(R.id.notifications_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter = new NotificationsAdapter(this));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				// Asks when the last visible row is within three of the end. The page is the
				// loaded count divided by PAGE_SIZE, so with a page size of 20 and 40 loaded, page
				// 2 is asked at offset 40.
				if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= notifications.size() - 3)
					getPage(notifications.size() / NotificationsCtrl.PAGE_SIZE);
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		notificationsCtrl = new NotificationsCtrl(this);
		// Registered here and removed in onDestroyView, one pair per view.
		notificationsCtrl.addNotificationReceiver(receiver);
		// The spinner covers only the first load; onLoaded hides it.
		showProgress();
		getPage(0);
	}

	@Override
	public void onDestroyView() {
		notificationsCtrl.removeNotificationReceiver(receiver);
		cancelAllRequests();
		adapter = null;
		super.onDestroyView();
	}

	/**
	 * Page 0 replaces the list and counts the unread notifications again.
	 */
	@Override
	public void getPage(int page) {
		loading = true;
		notificationsCtrl.getPage(page * NotificationsCtrl.PAGE_SIZE, new CoreController.ParsedResponse<List<Notification>>() {
			@Override
			public void onSuccess(List<Notification> response) {
				// A reply after onDestroyView is dropped.
				if (adapter == null)
					return;
				if (page == 0)
					notifications.clear();
				notifications.addAll(response);
				// A full page may have more behind it. When the total is an exact multiple of the
				// page size, one more request returns an empty page and ends loading.
				hasMore = response.size() == NotificationsCtrl.PAGE_SIZE;
				onLoaded();
				// The empty view depends on the whole list, not on this page.
				emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
				if (page == 0)
					loadUnreadCount();
			}

			@Override
			public void onError(String error) {
				if (adapter == null)
					return;
				// On error the list loaded so far stays, and further scroll loads stop.
				hasMore = false;
				onLoaded();
				errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void onLoaded() {
		loading = false;
		progressView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	public void loadUnreadCount() {
		notificationsCtrl.haveUnreadNotifications(new CoreController.ParsedResponse<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				if (unreadView != null) {
					unreadView.setText(getString(R.string.notifications_unread, count));
					// A count of zero hides the label.
					unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	/**
	 * Opens the item the notification is about, or its comments on the comment it is about; one
	 * about no item opens nothing.
	 */
	public void open(Notification notification) {
		// A notification with no content id opens nothing, and neither does a tap once the
		// fragment has no context.
		if (notification.getContentId() == null || getContext() == null) return;
		String url = ContentCtrl.getContentUrl(notification.getDomain(), notification.getContentId());
		// A comment id sends it to ContentNotificationActivity with the url and the comment id as
		// extras; otherwise ContentActivity opens the url with kind 2.
		if (notification.getCommentId() != null) {
			startActivity(new Intent(getContext(), ContentNotificationActivity.class).putExtra(ContentActivity.URL_KEY, url)
					.putExtra("KEY_COMMENT_ID", notification.getCommentId()));
		} else {
			ContentActivity.openUrl(url, 2, getContext());
		}
	}

	public static final class NotificationsAdapter extends RecyclerView.Adapter<NotificationHolder> {

		public final NotificationsFragment fragment;

		public NotificationsAdapter(NotificationsFragment fragment) {
			this.fragment = fragment;
		}

		@NonNull
		@Override
		public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new NotificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
			Notification notification = fragment.notifications.get(position);
			holder.title.setText(notification.getTitle());
			// Unread titles are bold, read ones plain.
			holder.title.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
			holder.text.setText(notification.getText());
			// The listener holds the notification bound here; a rebind replaces it.
			holder.itemView.setOnClickListener(v -> fragment.open(notification));
		}

		@Override
		public int getItemCount() {
			return fragment.notifications.size();
		}
	}

	public static final class NotificationHolder extends RecyclerView.ViewHolder {

		public final TextView title;
		public final TextView text;

		public NotificationHolder(@NonNull View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.notification_title);
			text = itemView.findViewById(R.id.notification_text);
		}
	}
}
