/*
 * Named function that maps two arguments to a result in apply.
 */
package app.state;

public abstract class Func2<R, T1, T2> extends Named {

    public Func2(String name) {
        super(name);
    }

    public abstract R apply(T1 t1, T2 t2);
}
