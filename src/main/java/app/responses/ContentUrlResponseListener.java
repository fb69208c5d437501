/*
 * Derives a content URL from a response header rather than from the body. The API header must
 * contain item and split on @ into exactly two parts, the second of which is the id. That id and a
 * base chosen from blogBaseUrl go to ContentCtrl.getContentUrl, and the resulting URL goes to the
 * callback. A missing id or a network error reports a fixed error text instead.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.Map;

public final class ContentUrlResponseListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;
    public final String blogBaseUrl;

    public ContentUrlResponseListener(CoreController.ParsedResponse callback, String blogBaseUrl) {
        this.callback = callback;
        this.blogBaseUrl = blogBaseUrl;
    }

    @Override
    public void onSuccess(Object response) {
        String id = null;
        Map<String, String> headers = getResultHeaders();
        if (headers != null && headers.containsKey("X-Blackstone-Api")) {
            String apiHeader = headers.get("X-Blackstone-Api");
            if (apiHeader != null && apiHeader.contains("item")) {
                // For example, item@123 yields id 123, while item@1@2 gives three parts and a
                // value with no @ gives one part; both of those leave id null.
                String[] parts = apiHeader.split("@");
                if (parts.length == 2) {
                    id = parts[1];
                }
            }
        }
        if (id == null) {
            callback.onError("Id not found");
        } else {
            String url;
            // base stays null unless blogBaseUrl contains the one recognized host; blogBaseUrl is
            // dereferenced here, so it must not be null.
            String base = null;
            if (blogBaseUrl.contains("https://www.newsportal.example")) {
                base = "https://www.newsportal.example/~shared" + "/do/api/mobile-app/";
            }
            url = ContentCtrl.getContentUrl(base, id);
            callback.onSuccess(url);
        }
    }

    @Override
    public void onError(VolleyError error) {
        callback.onError("Articolo non disponibile. Riporova più tardi");
    }
}
