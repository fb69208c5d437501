/*
 * Checks ContentCtrl's content calls against fixed server data. Each test builds a fresh
 * ContentCtrl on the shared ui, passes an Answer as the listener, and reads the delivered value or
 * error from it afterwards. Content urls come from ContentCtrl.getContentUrl. Filters are built
 * from JSON objects holding only a name, so the expected id lists pin down exactly which items,
 * and in what order, the server returns for each range, category, keyword or author.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.rest.APICtrl;

public class ContentCtrlTest extends ServerTest {

	@Test
	public void articleBodyFromItsContentUrl() throws Exception {
		// A null base is passed here, and the same url is expected back in the body's url field,
		// so the body keeps the url it was loaded from.
		String url = ContentCtrl.getContentUrl(null, "1001");
		Answer<ContentBody> body = new Answer<>();
		new ContentCtrl(ui).getContent(url, body);
		assertEquals("Chiusa via Toledo per lavori alla rete idrica", field(body.get(), "title"));
		assertEquals(url, field(body.value, "url"));
		assertTrue(this.<String>field(body.value, "body").contains("I bus delle linee R2 e 201"));

		// An unknown id reaches the listener as an error message naming that id, not as an empty
		// body.
		Answer<ContentBody> missing = new Answer<>();
		new ContentCtrl(ui).getContent(ContentCtrl.getContentUrl(null, "9999"), missing);
		assertEquals("Contenuto non trovato: 9999", missing.error());
	}

	@Test
	public void relatedItemsKeepTheBaseUrl() throws Exception {
		Answer<List<ContentDetails>> related = new Answer<>();
		// The JSON holds only an id; the base url given to the constructor must carry over to the
		// related items, as the check on the first item shows.
		new ContentCtrl(ui).getRelated(new ContentDetails(APICtrl.API, new JSONObject().put("id", "1001")), related);
		assertEquals(Arrays.asList("1005", "1014"), ids(related.get()));
		assertEquals(APICtrl.API, related.value.get(0).getBaseUrl());
	}

	@Test
	public void eventsAndFilmsByRangeAndCategory() throws Exception {
		Answer<ContentsDetailsPage> events = new Answer<>();
		// Two categories are passed at once; the answer must hold exactly 1006 and 1008, in that
		// order.
		new ContentCtrl(ui).getEvents(0, filter("all"), Arrays.asList(filter("musica"), filter("sagre")), events);
		assertEquals(Arrays.asList("1006", "1008"), ids(field(events.get(), "contents")));

		Answer<ContentsDetailsPage> films = new Answer<>();
		new ContentCtrl(ui).getFilms(0, filter("week"), Collections.singletonList(filter("commedia")), films);
		assertEquals(Arrays.asList("1010"), ids(field(films.get(), "contents")));
	}

	@Test
	public void searchByKeywordsAndByAuthor() throws Exception {
		Answer<ContentsDetailsPage> words = new Answer<>();
		// Keyword search with an empty category list; "vomero" must match 1005 and 1014 in that
		// order.
		new ContentCtrl(ui).searchContents(0, filter("all"), new ArrayList<>(), "vomero", words);
		assertEquals(Arrays.asList("1005", "1014"), ids(field(words.get(), "contents")));

		Answer<ContentsDetailsPage> author = new Answer<>();
		// With range and keywords null, only the list holding u2 narrows the search, and 1011 is
		// the single expected item.
		new ContentCtrl(ui).searchContents(APICtrl.API, 0, null, null, new ArrayList<>(Arrays.asList("u2")), author);
		assertEquals(Arrays.asList("1011"), ids(field(author.get(), "contents")));
	}

	@Test
	public void itemsNearAPositionNearestFirst() {
		Answer<List<ContentDetails>> near = new Answer<>();
		// Twelve items are expected from this position, with 1001 first.
		new ContentCtrl(ui).getMap(40.8445, 14.2487, near);
		assertEquals(12, near.get().size());
		assertEquals("1001", near.value.get(0).getId());
	}

	/**
	 * A JSON object holding only a name is all these calls need to select a range or category.
	 */
	private static Filter filter(String name) throws Exception {
		return new Filter(new JSONObject().put("name", name));
	}

	/**
	 * Keeps the ids in list order, so assertions check both membership and order.
	 */
	private static List<String> ids(List<ContentDetails> contents) {
		List<String> ids = new ArrayList<>();
		for (ContentDetails c : contents) ids.add(c.getId());
		return ids;
	}
}
