package it.qualebex.network;

import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Base of the controllers: holds the screen they work for and the REST object, built from the
 * class handed to the constructor, that sends their requests.
 */
public class CoreController<T extends CoreRest> {

	private final VolleyUi view;
	protected T rest;

	public CoreController(VolleyUi view, Class<T> restClass) {
		this.view = view;
		try {
			this.rest = restClass.getConstructor(VolleyUi.class).newInstance(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public VolleyUi getView() {
		return view;
	}

	public T getControllerRest() {
		return rest;
	}

	public interface ParsedResponse<R> {
		void onSuccess(R response);

		void onError(String error);
	}
}
