package it.qualebex.qualebex.ui.filtered;

import it.qualebex.network.uielements.CoreActivity;

/**
 * A listing whose contents are narrowed by filters, loaded through FiltersCtrl.
 */
public class FilteredActivity extends CoreActivity {
}
