package app;

/**
 * The password the app's encrypted database is opened with, while the user is logged on.
 */
public final class DatabasePassword {

    /**
     * Volatile, so a password set on one thread is seen by the thread that opens the database.
     */
    private static volatile String password;

    /**
     * Holds only static state and is never instantiated.
     */
    private DatabasePassword() {
    }

    public static void setPassword(String password) {
        DatabasePassword.password = password;
    }

    public static String getPassword() {
        return password;
    }
}
