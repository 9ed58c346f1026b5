/*
 * Named function that maps one argument to a result in apply.
 */
package app.state;

public abstract class Func1<R, T1> extends Named {

    public Func1(String name) {
        super(name);
    }

    public abstract R apply(T1 t1);
}
