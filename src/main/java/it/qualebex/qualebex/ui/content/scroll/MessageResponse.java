/*
 * Shows the server reply as a long toast in both outcomes: the success response cast to String, or
 * the error text. It changes no fragment state.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class MessageResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object response) {
        // The response must be a String; any other type throws ClassCastException here.
        Toast.makeText(this.fragment.getContext(), (String) response, Toast.LENGTH_LONG).show();
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String error) {
        Toast.makeText(this.fragment.getContext(), error, Toast.LENGTH_LONG).show();
    }

    public MessageResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment) {
        this.fragment = scrollContentAndCommentsFragment;
    }
}
