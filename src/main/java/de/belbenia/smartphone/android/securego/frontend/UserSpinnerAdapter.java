/*
 * Adapts a list of RegisteredUserProfile into UserEntry items for a spinner. Each row is rendered
 * from the user_spinner_cell layout with a label that joins the vrNetKey, a constant separator and
 * the Bankleitzahl. The closed spinner and its dropdown share renderView and differ only in the
 * gravity value they pass.
 */
package de.belbenia.smartphone.android.securego.frontend;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.z;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for selecting the user.
 *
 */
public class UserSpinnerAdapter extends ArrayAdapter<UserSpinnerAdapter.UserEntry> {


    /**
     * Copies the three identifying fields of a profile, so rendering and selection need no access
     * to the profile itself.
     */
    static class UserEntry {
        private String bankleitzahl;
        private String vrNetKey;
        private String benutzerkennung;


        public UserEntry(String aBankleitzahl, String aVrNetKey, String aBenutzerkennung) {
            this.bankleitzahl = aBankleitzahl;
            this.vrNetKey = aVrNetKey;
            this.benutzerkennung = aBenutzerkennung;
        }

        public String getBankleitzahl() {
            return bankleitzahl;
        }

        public String getBenutzerkennung() {
            return benutzerkennung;
        }

        public String getVrNetKey() {
            return vrNetKey;
        }
    }

    public UserSpinnerAdapter(Context context, int textViewResourceId,
                              List<RegisteredUserProfile> aItems) {
        // The superclass starts with an empty list, and entries are added afterwards. A null or
        // empty profile list leaves the adapter empty.
        super(context, android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<UserEntry>(aItems != null ? aItems.size() : 0));

        List<UserEntry> entries = new ArrayList<UserEntry>(aItems != null ? aItems.size() : 0);

        if (aItems != null && aItems.size() > 0) {
            for (RegisteredUserProfile rupi : aItems) {
                entries.add(
                        new UserEntry(
                                rupi.getBankleitzahl(),
                                rupi.getVrNetKey(),
                                rupi.getBenutzerkennung()
                        )
                );
            }
            // All entries are added in one addAll call, keeping the profile order, so a position
            // in the spinner maps to the profile at the same index.
            addAll(entries);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderView(position, convertView, parent, 0);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return renderView(position, convertView, parent, Gravity.BOTTOM);
    }

    public View renderView(int position, View aConvertView, ViewGroup parent, int gravity) {
        Context context = getContext();
        TextView vrNetKeyLabel;
        // A layout is inflated only when no recycled view is offered. Otherwise the existing view
        // is reused and only its label is looked up again.
        if (aConvertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            aConvertView = inflater.inflate(R.layout.user_spinner_cell, parent, false);
            vrNetKeyLabel = (TextView) aConvertView.findViewById(R.id.lbl_value);
        } else {
            vrNetKeyLabel = (TextView) aConvertView.findViewById(R.id.lbl_value);
        }

        UserEntry item = getItem(position);
        // For example, vrNetKey "K1" and Bankleitzahl "12345678" give "K1", the separator, then
        // "12345678".
        vrNetKeyLabel.setText(item.getVrNetKey() + z.a(1611) + item.getBankleitzahl());

        return aConvertView;
    }
}
