/*
 * Named callback taking two arguments, which subclasses consume in accept.
 */
package app.state;

public abstract class Action2<T1, T2> extends Named {

    public Action2(String name) {
        super(name);
    }

    public abstract void accept(T1 t1, T2 t2);
}
