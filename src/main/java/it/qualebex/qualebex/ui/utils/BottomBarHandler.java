package it.qualebex.qualebex.ui.utils;

import android.view.View;

import it.qualebex.qualebex.R;

/**
 * The main screen's bottom bar: News, Feed, Channel, Notifications, Profile. A tap selects its
 * tab and tells the listener; a second tap on News or Feed is told apart.
 */
public class BottomBarHandler {

	public final View[] tabs;
	public final OnBottomBarSelectListener listener;
	private int selectedIndex = -1;

	public BottomBarHandler(View bar, OnBottomBarSelectListener listener) {
		this.listener = listener;
		tabs = new View[]{bar.findViewById(R.id.tab_news), bar.findViewById(R.id.tab_feed),
				bar.findViewById(R.id.tab_channel), bar.findViewById(R.id.tab_notifications),
				bar.findViewById(R.id.tab_profile)};
		for (int i = 0; i < tabs.length; i++) {
			int index = i;
			tabs[i].setOnClickListener(v -> setSelectedIndex(index, true));
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Marks the tab selected; with notify, the listener is told as for a tap.
	 */
	public void setSelectedIndex(int index, boolean notify) {
		boolean reClick = index == selectedIndex;
		selectedIndex = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		if (!notify) return;
		switch (index) {
			case 0:
				if (reClick) listener.onNewsReClick();
				else listener.onNewsClick();
				break;
			case 1:
				if (reClick) listener.onFeedReClick();
				else listener.onFeedClick();
				break;
			case 2:
				listener.onChannelClick();
				break;
			case 3:
				listener.onNotificationsClick();
				break;
			default:
				listener.onProfileClick();
				break;
		}
	}

	public interface OnBottomBarSelectListener {

		void onNewsClick();

		void onFeedClick();

		void onNewsReClick();

		void onFeedReClick();

		void onChannelClick();

		void onNotificationsClick();

		void onProfileClick();
	}
}
