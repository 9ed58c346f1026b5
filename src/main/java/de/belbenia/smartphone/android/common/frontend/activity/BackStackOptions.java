/*
 * Options that shape the fragment back stack: apply acts on a FragmentManager, keepsHistory
 * reports whether an entry is kept, and getTag gives an entry name. The two built-in values either
 * clear the stack or leave it alone, and neither has a tag.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

public interface BackStackOptions extends Serializable {

    public enum SimpleBackStackOptions implements BackStackOptions {
        CLEAR {
            @Override
            public void apply(FragmentManager fragmentManager) {
                // Popping after the state is saved would throw IllegalStateException, so nothing
                // is popped then. The count is read once and one asynchronous pop is queued per
                // entry; 3 entries queue 3 pops, which empty the stack once they run.
                if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                    int entries = fragmentManager.getBackStackEntryCount();
                    for (int i = 0; i < entries; i ++) {
                        fragmentManager.popBackStack();
                    }
                }
            }

            @Override
            public boolean keepsHistory() {
                return false;
            }

            @Override
            public String getTag() {
                return null;
            }
        },
        ADD {
            @Override
            public void apply(FragmentManager fragmentManager) {
                // NOP, nothing to apply
            }

            @Override
            public boolean keepsHistory() {
                return true;
            }

            @Override
            public String getTag() {
                return null;
            }
        };
    }

    void apply(FragmentManager fragmentManager);

    boolean keepsHistory();

    String getTag();

}
