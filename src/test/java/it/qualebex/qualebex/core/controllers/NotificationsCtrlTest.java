/*
 * Checks NotificationsCtrl's paged inbox, unread count and push broadcast for the signed-in user.
 * Pages are requested by offset, so PAGE_SIZE is the offset of the second page. The push test
 * registers a receiver through the controller and idles the main looper after each push, so any
 * broadcast is delivered before the assertion runs.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Notification;

public class NotificationsCtrlTest extends ServerTest {

	@Test
	public void inboxPagesListMyNotificationsNewestFirst() throws Exception {
		signIn();
		NotificationsCtrl ctrl = new NotificationsCtrl(ui);
		Answer<List<Notification>> first = new Answer<>();
		ctrl.getPage(0, first);
		List<Boolean> read = new ArrayList<>();
		for (Notification n : first.get()) {
			read.add(n.isRead());
		}
		// The first page holds three notifications, with the two unread ones first.
		assertEquals(List.of(false, false, true), read);

		Answer<List<Notification>> second = new Answer<>();
		// An offset of one page size gives an empty list, so every notification fits on the first
		// page.
		ctrl.getPage(NotificationsCtrl.PAGE_SIZE, second);
		assertEquals(List.of(), second.get());
	}

	@Test
	public void unreadCountCountsMyUnreadNotifications() throws Exception {
		signIn();
		Answer<Integer> unread = new Answer<>();
		new NotificationsCtrl(ui).haveUnreadNotifications(unread);
		assertEquals(Integer.valueOf(2), unread.get());
	}

	@Test
	public void aPushReachesTheRegisteredReceiverOnlyWhenSignedIn() throws Exception {
		NotificationsCtrl ctrl = new NotificationsCtrl(ui);
		List<String> heard = new ArrayList<>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		};
		ctrl.addNotificationReceiver(receiver);
		// Nobody is signed in yet, so this push produces no broadcast.
		NotificationsCtrl.onPushNotificationReceived(ui);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), heard);

		signIn();
		NotificationsCtrl.onPushNotificationReceived(ui);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("NEW_NOTIFICATION"), heard);

		// After the receiver is removed, a further push leaves the count at one.
		ctrl.removeNotificationReceiver(receiver);
		NotificationsCtrl.onPushNotificationReceived(ui);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
	}
}
