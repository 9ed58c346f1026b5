/*
 * Named callback taking three arguments, which subclasses consume in accept.
 */
package app.state;

public abstract class Action3<T1, T2, T3> extends Named {

    public Action3(String name) {
        super(name);
    }

    public abstract void accept(T1 t1, T2 t2, T3 t3);
}
