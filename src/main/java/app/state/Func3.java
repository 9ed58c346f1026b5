/*
 * Named function that maps three arguments to a result in apply.
 */
package app.state;

public abstract class Func3<R, T1, T2, T3> extends Named {

    public Func3(String name) {
        super(name);
    }

    public abstract R apply(T1 t1, T2 t2, T3 t3);
}
