/*
 * Plugin base that a Host attaches to its target. attach records that target as the host and then
 * fires onAttach, which does nothing unless overridden. It also owns a public stack of Named
 * frames, which checkFrame reads with peek, leaving the stack unchanged.
 */
package app.state;

import crashreport.NativeBridge;

import java.util.Stack;

public class Attachable <T, D>{

    private T host;
    public final Stack<Named> frames;

    public Attachable() {
        frames = new Stack<>();
    }

    public final void attach(D to, T host) {
        this.host = host;
        // The host is stored first, so an overriding onAttach can already call getHost.
        onAttach();
    }

    public T getHost() {
        return host;
    }

    protected void onAttach() {
    }

    // Throws unless the topmost frame carries the given name.
    public void checkFrame(String name) {
        // An empty stack gets an IllegalStateException here instead of the EmptyStackException
        // peek would raise.
        if(frames.isEmpty())
            throw new IllegalStateException(NativeBridge.decode(4618) + name + NativeBridge.decode(4613) + name + NativeBridge.decode(4612));
        String str = frames.peek().getName();
        if (!str.equals(name))
            throw new IllegalStateException(NativeBridge.decode(4614) + name + NativeBridge.decode(4615) + str + NativeBridge.decode(4616) + name + NativeBridge.decode(4617) + name + NativeBridge.decode(4613) + name + NativeBridge.decode(4612));
    }
}
