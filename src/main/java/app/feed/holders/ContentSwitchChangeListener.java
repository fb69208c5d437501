/*
 * Reacts to a switch toggle in four kinds of list row, and listenerType picks the holder cast and
 * the payload type. Types 0 and 1 handle the event and product form switches in the same way: they
 * write the state into a NewContent and swap the paired EditText between locked and editable. Type
 * 2 handles a subscription-option row. Any other value reports a filter row's position. The
 * viewHolder and payload must match listenerType, or the casts throw ClassCastException.
 */
package app.feed.holders;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

public final class ContentSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 is the event form, 1 the product form, 2 a zone option, and any other value a filter radio
     * row.
     */
    public final int listenerType;
    public final RecyclerView.ViewHolder viewHolder;
    /**
     * A NewContent for types 0 and 1, a SubscriptionOption for type 2, and an
     * OnFilterClickListener otherwise.
     */
    public final Object payload;

    public ContentSwitchChangeListener(RecyclerView.ViewHolder viewHolder, Object payload, int listenerType) {
        this.listenerType = listenerType;
        this.viewHolder = viewHolder;
        this.payload = payload;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // listenerType selects the holder kind and the payload's type.
        switch (listenerType) {
            case 0: {
                NewEventAdapter.ContentSwitchHolder switchHolder = (NewEventAdapter.ContentSwitchHolder) viewHolder;
                NewContent content = (NewContent) payload;
                // Stores the state as "true" or "false", and the checked branch writes "true"
                // again.
                content.setValue(String.valueOf(isChecked));
                NewEventAdapter.NewEventFormListener formListener = switchHolder.listener;
                EditText editText = switchHolder.editText;
                if (isChecked) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setClickable(false);
                    // Checking moves the typed text into the hint and clears the field, so the
                    // value stays visible while the field is locked. The hint is then copied into
                    // the content's description.
                    editText.setHint(editText.getText());
                    editText.setText("");
                    content.setValue("true");
                    content.setDescription(editText.getHint().toString());
                    formListener.onHideKeyboard();
                } else {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setClickable(true);
                    // Unchecking copies the hint back into the text, so the value from before the
                    // lock returns.
                    editText.setText(editText.getHint());
                    editText.setHint("");
                    // added once, however often the switch is turned off
                    editText.removeTextChangedListener(switchHolder.errorListener);
                    editText.addTextChangedListener(switchHolder.errorListener);
                    // Hands the restored text and the content's id to the form listener.
                    formListener.onTextChange(editText, content.getContentId());
                }
                return;
            }
            case 1: {
                // Same flow as type 0, but against the product adapter's holder and listener.
                NewProductAdapter.ContentSwitchHolder productHolder = (NewProductAdapter.ContentSwitchHolder) viewHolder;
                NewContent content = (NewContent) payload;
                content.setValue(String.valueOf(isChecked));
                NewProductAdapter.NewProductFormListener formListener = productHolder.listener;
                EditText editText = productHolder.editText;
                if (isChecked) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setClickable(false);
                    editText.setHint(editText.getText());
                    editText.setText("");
                    content.setValue("true");
                    content.setDescription(editText.getHint().toString());
                    formListener.onHideKeyboard();
                } else {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setClickable(true);
                    editText.setText(editText.getHint());
                    editText.setHint("");
                    // added once, however often the switch is turned off
                    editText.removeTextChangedListener(productHolder.errorListener);
                    editText.addTextChangedListener(productHolder.errorListener);
                    formListener.onTextChange(editText, content.getContentId());
                }
                return;
            }
            case 2: {
                EditZoneHolder zoneHolder = (EditZoneHolder) viewHolder;
                SubscriptionOption option = (SubscriptionOption) payload;
                // An enabled option reports only being turned on, and turning it off does nothing
                // here.
                if (!option.isDisabled()) {
                    if (isChecked) {
                        zoneHolder.listener.onRowClick(option);
                    }
                } else {
                    // A disabled option snaps the button back to its stored state and shows a
                    // short toast. The reset fires this listener once more, but that call sets the
                    // same state, so it ends there.
                    compoundButton.setChecked(option.isChecked());
                    Context context = zoneHolder.itemView.getContext();
                    com.flurry.android.ToastHelper.show(
                            zoneHolder.itemView.getContext(), R.string.edit_zone_dialog_info, context, Toast.LENGTH_SHORT
                    );
                }
                return;
            }
            default: {
                FilterRadioHolder filterHolder = (FilterRadioHolder) viewHolder;
                FiltersAdapter.OnFilterClickListener listener = (FiltersAdapter.OnFilterClickListener) payload;
                // The position spans the whole adapter and can be NO_POSITION (-1) while the row
                // is being removed.
                listener.onFilterClick(filterHolder.getAbsoluteAdapterPosition());
            }
        }
    }
}
