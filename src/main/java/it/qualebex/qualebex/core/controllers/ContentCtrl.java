/*
 * Fetches article bodies, related content, events, films, search pages and map points through the
 * inherited rest client. Each result is parsed by a response listener that also receives a base
 * URL. That URL is APICtrl.API for the filter and map calls, and the caller's URL for the article,
 * related and URL-based search calls. The static helpers build or split content URLs through
 * APICtrl.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.responses.ContentBodyCallback;
import app.responses.ContentDetailsListResponse;
import app.responses.ContentsDetailsPageResponse;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

public class ContentCtrl extends UICtrl {

	public ContentCtrl(VolleyUi ui) {
		super(ui);
	}

	public void getContent(String contentUrl, CoreController.ParsedResponse<ContentBody> resListener) {
		rest.getArticle(contentUrl, new ContentBodyCallback(resListener, resListener, contentUrl));
	}

	public void getRelated(ContentDetails content, CoreController.ParsedResponse<List<ContentDetails>> resListener) {
		rest.getRelated(content.getBaseUrl(), content.getId(), new ContentDetailsListResponse(resListener, resListener, content.getBaseUrl()));
	}

	public void getEvents(int page, Filter range, List<Filter> categories, CoreController.ParsedResponse<ContentsDetailsPage> resListener) {
		// Filter names become the category ids sent to the API.
		List<String> categoryIds = Filter.parseNames(categories);
		// List.remove returns whether "children" was present and drops only its first occurrence.
		// It then goes as a separate flag and not as a category id.
		boolean movies = categoryIds.remove("children");
		rest.getEvents(page, range.getName(), categoryIds, movies, new ContentsDetailsPageResponse(resListener, resListener, APICtrl.API));
	}

	public void getFilms(int page, Filter range, List<Filter> categories, CoreController.ParsedResponse<ContentsDetailsPage> resListener) {
		List<String> categoryIds = Filter.parseNames(categories);
		rest.getFilms(page, range.getName(), categoryIds, new ContentsDetailsPageResponse(resListener, resListener, APICtrl.API));
	}

	public void searchContents(int page, Filter range, List<Filter> categories, @Nullable String keywords, CoreController.ParsedResponse<ContentsDetailsPage> resListener) {
		List<String> categoryIds = Filter.parseNames(categories);
		// keywords may be null and is passed through as is.
		rest.searchContents(page, range.getName(), categoryIds, keywords, new ContentsDetailsPageResponse(resListener, resListener, APICtrl.API));
	}

	public void searchContents(String baseUrl, Integer offset, String keywords, String searchMetadata, ArrayList<String> authors, CoreController.ParsedResponse<ContentsDetailsPage> resListener) {
		// The rest call takes authors before searchMetadata, the reverse of this method's
		// parameter order.
		rest.searchContents(baseUrl, offset, keywords, authors, searchMetadata, new ContentsDetailsPageResponse(resListener, resListener, baseUrl));
	}

	public void getMap(double lat, double lon, CoreController.ParsedResponse<List<ContentDetails>> resListener) {
		rest.getMap(lat, lon, new ContentDetailsListResponse(resListener, resListener, APICtrl.API));
	}

	public static String getContentUrl(@Nullable String url, String id) {
		// Unlike the two helpers below, a null url is passed through unchanged.
		return APICtrl.getArticleUrl(url, id);
	}

	public static String getContentBaseUrl(@Nullable String url) {
		// A null url here, and in getContentId, reaches APICtrl as an empty string.
		return APICtrl.getBaseUrl(url == null? "" : url);
	}

	public static String getContentId(@Nullable String url) {
		return APICtrl.getId(url == null? "" : url);
	}

}
