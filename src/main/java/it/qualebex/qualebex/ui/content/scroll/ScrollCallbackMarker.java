package it.qualebex.qualebex.ui.content.scroll;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface ScrollCallbackMarker {
  // Marker interface implemented by activity result callbacks
}
