/*
 * Lists the available licences in a ListView; for now that is a single SQLCIPHER entry whose title
 * and text come from string resources. Each row shows LizenzParams.toString, which is the title. A
 * tap passes the tapped entry to its type's openDetail, and that call opens LizenzDetailActivity
 * with the entry as its parameter. Base postCreate runs before the layout is set.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LizenzOverviewActivity extends BaseActivity<Serializable, Void>
{
    /**
     * The controller has package access rather than private, because
     * LizenzParams.LizenzType.openDetail in the same package takes it as a parameter type.
     */
    class LizenzOverviewController extends ActivityDelegate<Serializable, Void>
        
    {
        private ListView listView;
        private ArrayAdapter<LizenzParams> adapter;
        /**
         * The adapter works on this same list, so any entry added to it after setup appears only
         * once the adapter is told that its data changed.
         */
        private List<LizenzParams> items;

        public LizenzOverviewController()
        {
            super(LizenzOverviewActivity.this, SecureGoApplication.getBaseLifecycle());
        }

        @Override
        public void postCreate(final Bundle savedInstanceState)
        {
            super.postCreate(savedInstanceState);
                        
            // Set container layout.
            this.setContentView(R.layout.default_list);

            this.listView = (ListView) this.findViewById(R.id.list);
            
            LizenzOverviewActivity.this.setTitle(NativeBridge.a(4809));
            
            // Every entry needs a type, a title and a text; the type decides how its detail screen
            // opens, and the title becomes the row label.
            final LizenzParams lizenz = new LizenzParams(LizenzParams.LizenzType.SQLCIPHER,
                    this.getString(R.string.lizenz_titel_sql_cipher),
                    this.getString(R.string.lizenz_text_sql_cipher));
            
            this.items = new ArrayList<>();
            
            this.items.add(lizenz);

            // simple_list_item_1 gives one TextView per row, which ArrayAdapter fills with each
            // item's toString, here the licence title.
            this.adapter = new ArrayAdapter<>(this.getActivity(),
                    android.R.layout.simple_list_item_1, this.items);

            // Add item adapter to list view and register listener for item click events.
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new ItemClickListener());
            
            LookAndFeel.getCurrent().styleListView(this.getContext(), this.listView);
        }
        
        private class ItemClickListener implements ListView.OnItemClickListener
        {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int pos,
                    final long id)
            {
                // The adapter holds nothing but LizenzParams, so this cast matches every row; pos
                // is the index of the tapped row in items.
                final LizenzParams item = (LizenzParams) parent.getAdapter().getItem(pos);

                // Opening goes through the entry's enum constant, so a new licence type needs its
                // own openDetail before taps on it can work.
                item.getType().openDetail(LizenzOverviewController.this, item);
            }
        }
        
        
    }

    @Override
    protected LizenzOverviewController createController()
    {
        return new LizenzOverviewController();
    }
}
