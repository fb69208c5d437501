package it.qualebex.qualebex.ui.tooltip;

/** A tooltip; SwitchClickListener's default case dismisses it on a tap. */
public class Tooltip {
	public void dismiss() {
	}
}
