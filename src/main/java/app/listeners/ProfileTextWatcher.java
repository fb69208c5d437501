/*
 * Keeps the profile form's derived state in step with its text fields, and kind selects the field:
 * 0 for the biography, 1 for the first name, anything else for the last name. Each edit updates a
 * derived view, either the character counter or the initials. Once fragment.userModel is loaded,
 * it also flags in fragment.changedFields whether the field differs from the stored value and
 * passes the array to applyChanges.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * This class handles text changes for the profile edit fields.
 */
public final class ProfileTextWatcher implements TextWatcher
{
	public final UserProfileFragment fragment;
	public final int kind;

	public ProfileTextWatcher(UserProfileFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		switch(kind)
		{
			case 0:
				if(fragment.userModel != null)
				{
					// The comparison ignores case, so a change of capitalisation alone leaves the
					// field unflagged; the array is the fragment's own, updated in place at slot
					// 4.
					boolean changed = !fragment.biographyField.getText().toString()
						.equalsIgnoreCase(fragment.userModel.getBiography());
					boolean[] changes = fragment.changedFields;
					changes[4] = changed;
					fragment.applyChanges(changes);
				}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		switch(kind)
		{
			case 0:
				// The counter shows what is left of 150 characters: 30 typed gives "120". Nothing
				// clamps it, so 160 typed gives "-10".
				int chars = 150 - s.length();
				String remaining = String.valueOf(chars);
				fragment.counterText.setText(remaining);
			break;

			case 1:
				// The test uses the edited text s, while the initial is read from firstNameField.
				// When both names are present the initials have two letters, so "anna" and "rossi"
				// give "AR". A whitespace-only name trims to empty, charAt(0) throws, and the
				// catch keeps the previous initials.
				if(s.toString().isEmpty() == false && fragment.lastNameField.getText().toString().isEmpty() == false)
				{
					try
					{
						fragment.initialsView.setText(String.format("%s%s", fragment.firstNameField.getText().toString()
							.trim().toUpperCase().charAt(0), fragment.lastNameField.getText().toString().trim()
							.toUpperCase().charAt(0)));
					}
					catch(Exception ignored)
					{
					}
				}
				else
				{
					// With no last name, the first name alone supplies one letter and clearing it
					// empties the initials; with an empty first name, the last name's letter is
					// shown.
					if(fragment.lastNameField.getText().toString().isEmpty())
					{
						if(s.toString().isEmpty())
							fragment.initialsView.setText("");
						else
						{
							try
							{
								fragment.initialsView.setText(String.valueOf(fragment.firstNameField.getText().toString()
									.trim().toUpperCase().charAt(0)));
							}
							catch(Exception ignored)
							{
								fragment.initialsView.setText("");
							}
						}
					}
					else
					{
						try
						{
							fragment.initialsView.setText(String.valueOf(fragment.lastNameField.getText().toString()
								.trim().toUpperCase().charAt(0)));
						}
						catch(Exception ignored)
						{
						}
					}
				}

				if(fragment.userModel != null)
				{
					boolean changed = !fragment.firstNameField.getText().toString().equalsIgnoreCase(fragment
						.userModel.getFirstName());
					boolean[] changes = fragment.changedFields;
					changes[7] = changed;
					fragment.applyChanges(changes);
				}
			break;

			default:
				// The last name affects the initials only in edit mode or when showLastNameCheck
				// is ticked; the change flag at slot 8 is updated either way.
				if(fragment.editMode || fragment.showLastNameCheck.isChecked())
				{
					// As for the first name, a whitespace-only name trims to empty and charAt(0)
					// throws; the catch leaves the previous initials.
					try
					{
						if(s.toString().isEmpty() == false && fragment.firstNameField.getText().toString().isEmpty() == false)
						{
							fragment.initialsView.setText(String.format("%s%s", fragment.firstNameField.getText().toString()
								.trim().toUpperCase().charAt(0), fragment.lastNameField.getText().toString().trim()
								.toUpperCase().charAt(0)));
						}
						else
						{
							if(fragment.firstNameField.getText().toString().isEmpty())
							{
								if(s.toString().isEmpty())
									fragment.initialsView.setText("");
								else
								{
									fragment.initialsView.setText(String.valueOf(fragment.lastNameField.getText()
										.toString().trim().toUpperCase().charAt(0)));
								}
							}
							else
							{
								fragment.initialsView.setText(String.valueOf(fragment.firstNameField.getText()
									.toString().trim().toUpperCase().charAt(0)));
							}
						}
					}
					catch(Exception ignored)
					{
					}
				}

				if(fragment.userModel != null)
				{
					boolean changed = !fragment.lastNameField.getText().toString().equalsIgnoreCase(fragment
						.userModel.getLastName());
					boolean[] changes = fragment.changedFields;
					changes[8] = changed;
					fragment.applyChanges(changes);
				}
			break;
		}
	}
}
