/*
 * Shows the registered users as one titled section of a sectioned list, each row a key-value cell.
 * The title is kept so replaceUsers can swap that section's entries under the same title and
 * refresh the list.
 */
package de.belbenia.smartphone.android.securego.frontend.multiuser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.util.KeyValueCells;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;

import app.ui.sectionlist.SectionedArrayAdapter;
import crashreport.NativeBridge;

import java.util.List;

/**
 * Adapter listing the registered users.
 */
class UserListAdapter extends SectionedArrayAdapter<RegisteredUserProfile> {
	private final String title;

	protected UserListAdapter(final Context context, final List<RegisteredUserProfile> entries, String title) {
		// The list is copied to an array, so later changes to it appear only after replaceUsers.
		super(context, entries.toArray(new RegisteredUserProfile[0]), title);
		this.title = title;
	}

	protected void replaceUsers(List<RegisteredUserProfile> profiles) {
		replaceSection(profiles.toArray(new RegisteredUserProfile[0]), title);
		notifyDataSetChanged();
	}

	@Override
	protected View getItemView(final int position, final View convertView, final ViewGroup parent) {

		final TextView[] labels;
		final View view;
		// A new cell gets a six-label array filled on inflation; a reused view has its labels
		// looked up again. Only the first four are set: two fixed labels, each followed by the
		// VrNet key or the bank code.
		if (convertView == null) {
			labels = new TextView[6];
			view = KeyValueCells.inflateKeyValueCell(getContext(), parent, false, true, true, labels);
		} else {
			labels = KeyValueCells.findLabels(convertView);
			view = convertView;
		}

		RegisteredUserProfile registeredUserProfile = getTypedItem(position);

		labels[0].setText(NativeBridge.a(4850));
		labels[1].setText(registeredUserProfile.getVrNetKey());
		labels[2].setText(NativeBridge.a(4851));
		labels[3].setText(registeredUserProfile.getBankleitzahl());

		return view;
	}

}
