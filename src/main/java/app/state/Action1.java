/*
 * Named callback taking one argument, which subclasses consume in accept.
 */
package app.state;

public abstract class Action1<T1> extends Named {

    public Action1(String name) {
        super(name);
    }

    public abstract void accept(T1 t1);
}
