package it.qualebex.qualebex.ui.tooltip;

/** Only what SwitchClickListener reads; its screen is not in the app yet. */
public class Tooltip {
	public void dismiss() {
	}
}
