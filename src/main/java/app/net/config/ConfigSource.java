/*
 * Contract for a source of an enabled flag, a host list and per-host pin strings.
 */
package app.net.config;

import java.util.List;

public interface ConfigSource {

    public boolean isEnabled();

    public String[] getPinsForHost(final String hostname);

    public List<String> getHosts();
}
