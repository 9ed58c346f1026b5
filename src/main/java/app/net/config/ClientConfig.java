/*
 * Holds an optional RSA public key spec, a ConfigSource and an ordered list of extra request
 * headers. The key spec and source are set once by the constructor, while the header list grows
 * through addHeader.
 */
package app.net.config;

import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ClientConfig {
    private RSAPublicKeySpec publicKeySpec;
    private ConfigSource source;
    private List<HeaderEntry> headers;

    public ClientConfig(RSAPublicKeySpec publicKeySpec, ConfigSource source) {
        this.publicKeySpec = publicKeySpec;
        this.source = source;
        // Insertion order is kept, and neither null entries nor repeated names are rejected.
        this.headers = new LinkedList<HeaderEntry>();
    }

    public boolean hasNoHeaders() {
        return this.headers.isEmpty();
    }

    public List<HeaderEntry> getHeaders() {
        // Read-only view of the live list, so later addHeader calls show through it.
        return Collections.unmodifiableList(this.headers);
    }

    public RSAPublicKeySpec getPublicKeySpec() {
        return publicKeySpec;
    }

    public ConfigSource getSource() {
        return source;
    }

    public void addHeader(HeaderEntry header) {
        this.headers.add(header);
    }

    public void addHeader(String name, String value) {
        addHeader(new HeaderEntry(name, value));
    }
}
