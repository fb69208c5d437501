/*
 * Tests PushNotificationCtrl against the test server: registering and unregistering the device,
 * the IfNeeded forms that consult a stored enabled flag, the global and per-topic preferences, and
 * the newsletter for signed-in users and guests. Several tests build a second controller over the
 * same ui to show that the flag or a preference outlives the instance that set it.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import it.qualebex.qualebex.ServerTest;

public class PushNotificationCtrlTest extends ServerTest {

	@Test
	public void enablingNotificationsRegistersTheDeviceAndKeepsTheFlag() {
		PushNotificationCtrl ctrl = new PushNotificationCtrl(ui);
		assertFalse(ctrl.isEnabled());
		Answer<Void> enabled = new Answer<>();
		ctrl.enableNotifications(enabled);
		assertNull(enabled.get());
		assertEquals(1, enabled.calls);
		// The static isEnabled(ui) reads true, so the flag is stored where any reader given this
		// ui sees it, not only inside ctrl.
		assertTrue(PushNotificationCtrl.isEnabled(ui));
	}

	@Test
	public void disablingNotificationsUnregistersTheDeviceAndClearsTheFlag() {
		PushNotificationCtrl ctrl = new PushNotificationCtrl(ui);
		Answer<Void> enabled = new Answer<>();
		ctrl.enableNotifications(enabled);
		// The enable's answer is taken before disabling, so the disable starts from a completed
		// registration; its value is not checked.
		enabled.get();
		Answer<Void> disabled = new Answer<>();
		ctrl.disableNotifications(disabled);
		assertNull(disabled.get());
		assertEquals(1, disabled.calls);
		// A fresh controller is used so the check reads the stored flag rather than anything held
		// by ctrl.
		assertFalse(new PushNotificationCtrl(ui).isEnabled());
	}

	@Test
	public void theIfNeededFormsCallTheServerOnlyWhileTheFlagIsOn() {
		PushNotificationCtrl ctrl = new PushNotificationCtrl(ui);
		Answer<Void> enableSkipped = new Answer<>();
		ctrl.enableNotificationsIfNeeded(enableSkipped);
		Answer<Void> disableSkipped = new Answer<>();
		ctrl.disableNotificationsIfNeeded(null, disableSkipped);
		// Counts are read without get(): with the flag off, both forms are expected to have
		// answered before returning, skipping the server.
		assertEquals(1, enableSkipped.calls);
		assertEquals(1, disableSkipped.calls);
		assertFalse(ctrl.isEnabled());

		ctrl.saveNotificationsEnabled(true);
		Answer<Void> enable = new Answer<>();
		ctrl.enableNotificationsIfNeeded(enable);
		// With the flag on, the server is called, so no answer has arrived yet when the method
		// returns; get() then yields it.
		assertEquals(0, enable.calls);
		assertNull(enable.get());

		Answer<Void> disable = new Answer<>();
		ctrl.disableNotificationsIfNeeded(ctrl.getToken(), disable);
		assertEquals(0, disable.calls);
		assertNull(disable.get());
		// The conditional disable is expected to leave the flag on, unlike disableNotifications in
		// the test above.
		assertTrue(ctrl.isEnabled());
	}

	@Test
	public void globalPreferenceIsReadAndSwitchedOffOnTheServer() {
		PushNotificationCtrl ctrl = new PushNotificationCtrl(ui);
		assertFalse(ctrl.isGlobalEnabled());
		Answer<Void> loaded = new Answer<>();
		ctrl.fetchNotificationPreferences(loaded);
		assertNull(loaded.get());
		assertTrue(ctrl.isGlobalEnabled());
		assertFalse(ctrl.isNotificationPreferenceEnabled("events"));

		Answer<Void> off = new Answer<>();
		ctrl.enableGlobalNotifications(false, off);
		assertFalse(ctrl.isGlobalEnabled());
		assertNull(off.get());

		// A new controller reloading the preferences shows the switch-off was stored on the
		// server, not only in ctrl.
		PushNotificationCtrl again = new PushNotificationCtrl(ui);
		Answer<Void> reloaded = new Answer<>();
		again.fetchNotificationPreferences(reloaded);
		reloaded.get();
		assertFalse(again.isGlobalEnabled());
		assertTrue(again.isNotificationPreferenceEnabled("breaking"));
	}

	@Test
	public void newsletterSubscriptionIsReadAndChanged() throws Exception {
		signIn();
		PushNotificationCtrl ctrl = new PushNotificationCtrl(ui);
		Answer<Boolean> subscribed = new Answer<>();
		ctrl.getNewsLetter(subscribed);
		assertTrue(subscribed.get());

		Answer<String> off = new Answer<>();
		ctrl.setNewsLetter(0, off);
		assertEquals("Iscrizione alla newsletter annullata", off.get());
		Answer<Boolean> now = new Answer<>();
		ctrl.getNewsLetter(now);
		assertFalse(now.get());
	}

	@Test
	public void aGuestCannotReadOrChangeTheNewsletter() {
		// Without signIn() both calls run as a guest and answer with an error text instead of a
		// value.
		PushNotificationCtrl ctrl = new PushNotificationCtrl(ui);
		Answer<Boolean> read = new Answer<>();
		ctrl.getNewsLetter(read);
		assertEquals("Errore durante il caricamento", read.error());

		Answer<String> change = new Answer<>();
		ctrl.setNewsLetter(1, change);
		assertEquals("Errore durante il salvataggio", change.error());
	}
}
