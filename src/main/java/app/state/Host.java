/*
 * Keeps a fixed target and its plugins. register first attaches the plugin, passing this Host and
 * the target, then appends it to a copy-on-write list.
 */
package app.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Host<T, P extends Attachable> {

    protected List<P> listeners;

    protected final T target;

    public Host(T target) {
        listeners = new CopyOnWriteArrayList<>();
        this.target = target;
    }

    public Registration register(P plugin) {
        plugin.attach(this, target);
        listeners.add(plugin);

        return new Registration(){};
    }

    public T getTarget() {
        return target;
    }
}
