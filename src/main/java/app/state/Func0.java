/*
 * Named supplier with no arguments; subclasses return a value from get.
 */
package app.state;

public abstract class Func0<R> extends Named {

    public Func0(String name) {
        super(name);
    }

    public abstract R get();
}
