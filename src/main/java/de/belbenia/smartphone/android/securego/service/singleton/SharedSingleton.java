/*
 * Lazily creates one shared Singleton subclass instance and registers it again whenever a later
 * caller asks for registration.
 */
package de.belbenia.smartphone.android.securego.service.singleton;

public class SharedSingleton extends Singleton {
    private static volatile SharedSingleton instance;

    protected SharedSingleton(boolean shouldRegister) {
        super(shouldRegister);
    }

    /**
     * Example: getInstance(false) creates the instance without registering it, and a later
     * getInstance(true) then registers that same instance.
     */
    public static SharedSingleton getInstance(boolean shouldRegister) {
        if (instance == null) {
            instance = new SharedSingleton(shouldRegister);
        } else if (shouldRegister) {
            instance.reregister();
        }
        return instance;
    }
}
