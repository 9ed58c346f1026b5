package de.belbenia.smartphone.android.common.service;

import java.net.CookieManager;

/**
 * Data object holding global configuration options for the service layer like cookie management, ssl pinning.
 */
public class ServiceConfig {

    private CookieManager cookieManager;

    private PinningConfig pinning;

    /**
     * Optional configuration for ssl pinning
     * @param pinning if not null and enabled, certificate pinning is configured for its hosts.
     */
    public ServiceConfig(final PinningConfig pinning) {
        // With no manager given, a new default CookieManager is created.
        this(null,pinning);
    }


    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public PinningConfig getPinning() {
        return pinning;
    }

    /**
     * Optional configuration for ssl pinning and cookie policy.
     * @param manager if null a new cookie manager with the default policy is used, accepting only first party cookies
     * @param pinning if not null and enabled, certificate pinning is configured for its hosts.
     */
    public ServiceConfig(final CookieManager manager, final PinningConfig pinning) {
        // After construction the cookie manager is never null, though pinning may be.
        if (manager == null) {
            cookieManager = new CookieManager();
        } else {
            cookieManager = manager;
        }
        this.pinning = pinning;
    }

}
