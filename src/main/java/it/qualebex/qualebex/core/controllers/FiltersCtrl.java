/*
 * Loads the filter groups for contents, films and events for a FilteredActivity; each getter makes
 * one rest call without a token and wraps the caller's listener, passed twice, in a
 * FiltersGroupResponse that delivers a FiltersGroup.
 */
package it.qualebex.qualebex.core.controllers;

import app.responses.FiltersGroupResponse;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;

public class FiltersCtrl extends UICtrl {

    public FiltersCtrl(FilteredActivity view) {
        super(view);
    }

    public void getContentFilters(final ParsedResponse<FiltersGroup> response) {
        rest.getContentsFilters(new FiltersGroupResponse(response, response));
    }

    public void getFilmFilters(final ParsedResponse<FiltersGroup> response) {
        rest.getFilmsFilters(new FiltersGroupResponse(response, response));
    }

    public void getEventFilters(final ParsedResponse<FiltersGroup> response) {
        rest.getEventsFilters(new FiltersGroupResponse(response, response));
    }
}
