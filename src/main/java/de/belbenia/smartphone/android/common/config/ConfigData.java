/*
 * Holds the Gson target for a downloaded configuration: a single untyped list field.
 */
package de.belbenia.smartphone.android.common.config;

import java.util.List;

public class ConfigData {

    public  List<Object> testbank = null;

}
