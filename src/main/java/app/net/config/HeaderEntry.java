/*
 * Name and value pair for one request header; both are set once in the constructor and have no
 * setters.
 */
package app.net.config;

public class HeaderEntry {
    private String name;
    private String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
