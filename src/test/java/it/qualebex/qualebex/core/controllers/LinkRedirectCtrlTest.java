/*
 * Checks that LinkRedirectCtrl turns an item's web link into that item's content url, for the main
 * portal and for a second portal with its own API base, and how links that cannot be resolved are
 * reported.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import it.qualebex.qualebex.ServerTest;

public class LinkRedirectCtrlTest extends ServerTest {

	@Test
	public void webLinkOfAnItemGivesItsContentUrl() {
		Answer<String> portal = new Answer<>();
		new LinkRedirectCtrl(ui).getArticleUrl("https://www.portal.example/cronaca/via-toledo-chiusa-lavori-1001.html", portal);
		// The portal link resolves to the url built with a null base; the second portal's link
		// resolves to one built from that portal's API base.
		assertEquals(ContentCtrl.getContentUrl(null, "1001"), portal.get());

		Answer<String> today = new Answer<>();
		new LinkRedirectCtrl(ui).getArticleUrl("https://www.newsportal.example/sport/napoli-batte-capolista-1003.html", today);
		assertEquals(ContentCtrl.getContentUrl("https://www.newsportal.example/~shared/do/api/mobile-app/", "1003"), today.get());
	}

	@Test
	public void unknownLinksAreRefused() {
		Answer<String> unknown = new Answer<>();
		new LinkRedirectCtrl(ui).getArticleUrl("https://www.portal.example/cronaca/notizia-inesistente.html", unknown);
		// A known host with no item in the link gives the longer message.
		assertEquals("Articolo non disponibile. Riporova più tardi", unknown.error());

		Answer<String> foreign = new Answer<>();
		new LinkRedirectCtrl(ui).getArticleUrl("https://www.example.org/cronaca/via-toledo-chiusa-lavori-1001.html", foreign);
		// A link on an unknown host fails with a shorter message and exactly one listener call;
		// the error field is read directly.
		assertEquals(1, foreign.calls);
		assertEquals("Articolo non disponibile", foreign.error);
	}
}
