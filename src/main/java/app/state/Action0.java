/*
 * Named callback with no arguments; subclasses put their work in run.
 */
package app.state;

public abstract class Action0 extends Named {

    public Action0(String name) {
        super(name);
    }

    public abstract void run();
}
