/*
 * Collects results for several receivers, each under a Long key, plus a list under the null key
 * that the constructor creates. addResult appends each result to every list, and takeResults hands
 * a key its collected results once and then clears them.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import crashreport.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* package */class StickyActivityResults implements Serializable {

    static {
        NativeBridge.init(StickyActivityResults.class, 143);
    }

    private static final long serialVersionUID = 0L;

    private static final Serializable[] EMPTY_RESULTS = {};

    private HashMap<Long, List<Serializable>> results;

    /* package */StickyActivityResults() {
        results = new HashMap<Long, List<Serializable>>();
        results.put(null, new ArrayList<Serializable>());
    }

    /* package */void registerKey(Long identifyingKey) {
        results.put(identifyingKey, new ArrayList<Serializable>());
    }

    /* package */Serializable[] takeResults(Long identifyingKey) {
        List<Serializable> tempResults = results.get(identifyingKey);
        if (identifyingKey == null) {
            if (tempResults.size() == 0) {
                return null;
            }
        } else {
            results.get(null).clear(); // A registered key takes results: drop those kept under the null key.
        }
        Serializable[] result = EMPTY_RESULTS;
        if (tempResults != null) {
            // toArray allocates a new array when there are results; for an empty list it returns
            // the shared zero-length array itself.
            result = tempResults.toArray(EMPTY_RESULTS);
            tempResults.clear();
        }
        return result;
    }

    /* package */boolean removeKey(Long identifyingKey) {
        results.remove(identifyingKey);
        return results.isEmpty();
    }

    /* package */void addResult(Serializable result) {
        // A result added before a key is registered goes only to the lists that exist at that
        // time.
        for (List<Serializable> list : results.values()) {
            list.add(result);
        }
    }

}
