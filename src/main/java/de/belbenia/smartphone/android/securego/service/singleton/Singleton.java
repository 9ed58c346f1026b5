/*
 * Base class that registers each instance at construction when asked to, and lets subclasses
 * register it again later through reregister.
 */
package de.belbenia.smartphone.android.securego.service.singleton;

public abstract class Singleton {
    protected Singleton(boolean shouldRegister) {
        if (shouldRegister) {
            register(this);
        }
    }

    protected void reregister() {
        register(this);
    }

    private static void register(Singleton singleton) {
    }
}
