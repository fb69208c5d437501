/*
 * Tests ContentController: the content types offered per city, and uploading new content with a
 * photo through the upload service. The upload helper writes a temporary photo, marks it as cover,
 * builds the title, description and category map and blocks until the Upload delegate reports
 * completion; the tests then inspect the progress, response or error it captured. Guests are
 * refused with HTTP 401, while a signed-in upload without title gets INVALID_FIELDS in the body.
 */
package it.qualebex.qualebex.dataControllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

public class ContentControllerTest extends ServerTest {

	@Test
	public void contentTypesForACity() throws Exception {
		Answer<List<ContentTypeCategoryModel>> napoli = new Answer<>();
		new ContentController(ui).getContentTypes("Napoli", napoli);
		// Napoli gets one more type than Roma, lettera, so the list depends on the city.
		assertEquals(Arrays.asList("segnalazione", "discussione", "evento", "annuncio", "lettera"), ids(napoli.get()));

		Answer<List<ContentTypeCategoryModel>> roma = new Answer<>();
		new ContentController(ui).getContentTypes("Roma", roma);
		assertEquals(Arrays.asList("segnalazione", "discussione", "evento", "annuncio"), ids(roma.get()));
	}

	@Test
	public void signedInUserUploadsNewContentWithProgress() throws Exception {
		signIn();
		Upload upload = upload("Lampione spento in via Cilea");
		assertNull(upload.error);
		// The last progress callback reached 100 percent; a run with no callbacks would leave -1.
		assertEquals(100, upload.lastPercent);
		JSONObject reply = new JSONObject(upload.response.getBodyString());
		assertEquals("pending", reply.getJSONObject("response").getString("status"));
		assertEquals(1, reply.getJSONObject("response").getInt("media"));
	}

	@Test
	public void uploadsAreRefusedToGuestsAndWithoutTitle() throws Exception {
		Upload guest = upload("Lampione spento in via Cilea");
		// A guest upload ends in onError with no server response recorded.
		assertNull(guest.response);
		assertTrue(guest.error.getMessage().contains("HTTP 401"));

		signIn();
		Upload untitled = upload(null);
		// Without title the request still reaches onSuccess, and the refusal is in the body's
		// code.
		assertEquals("INVALID_FIELDS", new JSONObject(untitled.response.getBodyString()).getString("code"));
	}

	private Upload upload(String title) throws Exception {
		File photo = File.createTempFile("lampione", ".jpg");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[20000]);
		NewContentMediaAdapter.NewMedia media = new NewContentMediaAdapter.NewMedia(photo.getPath());
		media.setCover(true);
		HashMap<String, String> values = new HashMap<>();
		// A null title leaves the key out entirely rather than sending an empty value.
		if (title != null) values.put("title", title);
		values.put("description", "Il lampione davanti al civico 12 è spento da una settimana.");
		values.put("category", "segnalazione");
		Upload upload = new Upload();
		new ContentController(ui).uploadNewContent(ui, new ArrayList<>(Arrays.asList(media)), values, upload);
		// Both completion callbacks set completed, so the wait ends whether or not the observer
		// was attached when the upload finished.
		await(() -> upload.completed);
		return upload;
	}

	/** The content screen's view of an upload. */
	private static class Upload implements RequestObserverDelegate {
		int lastPercent = -1;
		ServerResponse response;
		Throwable error;
		boolean completed;

		@Override
		public void onProgress(Context context, UploadInfo info) {
			lastPercent = info.getProgressPercent();
		}

		@Override
		public void onSuccess(Context context, UploadInfo info, ServerResponse serverResponse) {
			response = serverResponse;
		}

		@Override
		public void onError(Context context, UploadInfo info, Throwable exception) {
			error = exception;
		}

		@Override
		public void onCompleted(Context context, UploadInfo info) {
			completed = true;
		}

		@Override
		public void onCompletedWhileNotObserving() {
			completed = true;
		}
	}

	private static List<String> ids(List<ContentTypeCategoryModel> types) throws Exception {
		List<String> ids = new ArrayList<>();
		for (ContentTypeCategoryModel type : types) ids.add(field(type, "id"));
		return ids;
	}
}
