/*
 * Pages through notifications and relays push notifications inside the app. getPage requests a
 * page, haveUnreadNotifications reuses the first page and reduces it to an Integer through
 * UnreadCountResponse, and a push received while logged in is rebroadcast locally as
 * NEW_NOTIFICATION to receivers registered with addNotificationReceiver.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.responses.UnreadCountResponse;
import app.responses.NotificationListResponseListener;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class NotificationsCtrl extends UICtrl {

    public static final int PAGE_SIZE = 10;

    public NotificationsCtrl(VolleyUi view) {
        super(view);
    }

    public void getPage(int position, ParsedResponse<List<Notification>> response) {
        // position is an item index turned into a page by integer division: positions 0 to 9
        // request page 0, and position 25 requests page 2.
        rest.getNotifications(position / PAGE_SIZE, PAGE_SIZE, getToken(), new NotificationListResponseListener(response, response));
    }

    public void haveUnreadNotifications(ParsedResponse<Integer> response) {
        getPage(0, new UnreadCountResponse(response));
    }

    public static void onPushNotificationReceived(Context context) {
        QualeBexSession session = QualeBexSession.getInstance(context);
        // Without a logged-in session no broadcast is sent.
        if (!session.isLoggedIn()) return;

        Intent intent = new Intent("NEW_NOTIFICATION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void addNotificationReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getView().getContext()).registerReceiver(receiver, new IntentFilter("NEW_NOTIFICATION"));
    }

    public void removeNotificationReceiver(BroadcastReceiver receiver) {
        // Pass the same receiver instance that was given to addNotificationReceiver.
        LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(receiver);
    }

}
