/*
 * Named function that maps four arguments to a result in apply.
 */
package app.state;

public abstract class Func4<R, T1, T2, T3, T4> extends Named {

    public Func4(String name) {
        super(name);
    }

    public abstract R apply(T1 t1, T2 t2, T3 t3, T4 t4);
}
