/*
 * Supplies the on/off switch, the hosts and each host's pins that SslPinning turns into an OkHttp
 * certificate pinner.
 */
package de.belbenia.smartphone.android.common.service;

import java.util.List;

public interface PinningConfig {

    public boolean isEnabled();

    public String[] getPinsForHost(String host);

    public List<String> getHosts();

}
