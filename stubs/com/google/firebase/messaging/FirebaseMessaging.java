// Stand-in for com.google.firebase.messaging.FirebaseMessaging of Firebase Cloud Messaging, which
// needs a Firebase project and Google Play services: the registration token is generated here,
// once per process, and handed back in an already completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

	private static FirebaseMessaging instance;

	private final String token = "local-fcm-" + UUID.randomUUID().toString().replace("-", "");

	private FirebaseMessaging() {
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	public Task<String> getToken() {
		return Tasks.forResult(token);
	}
}
