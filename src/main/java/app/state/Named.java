/*
 * Base of the Action and Func types: keeps a final name set at construction.
 */
package app.state;

public abstract class Named {

    private final String name;

    public Named(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
