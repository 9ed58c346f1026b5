/*
 * Named callback taking seven arguments, which subclasses consume in accept, returning nothing.
 */
package app.state;

public abstract class Action7<T1, T2, T3, T4, T5, T6, T7> extends Named {

    public Action7(String name) {
        super(name);
    }

    public abstract void accept(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
}
