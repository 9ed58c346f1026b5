/*
 * Named callback taking four arguments, which subclasses consume in accept.
 */
package app.state;

public abstract class Action4<T1, T2, T3, T4> extends Named {

    public Action4(String name) {
        super(name);
    }

    public abstract void accept(T1 t1, T2 t2, T3 t3, T4 t4);
}
