/*
 * Stand-in for crashreport.NativeBridge, outside code that is not part of this project: the
 * real class reads the app's hidden strings from a native library. Here every string getter
 * returns the decimal digits of its number (getString(247) gives "247"), and every class
 * registration does nothing. See README.md.
 */
package crashreport;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static String getString(int id) {
        return String.valueOf(id);
    }

    public static String a(int id) {
        return String.valueOf(id);
    }

    public static String lookup(int id) {
        return String.valueOf(id);
    }

    public static String decode(int id) {
        return String.valueOf(id);
    }

    public static String get(int id) {
        return String.valueOf(id);
    }

    public static String resolve(int id) {
        return String.valueOf(id);
    }

    public static void a(Class<?> type, int id) {
    }

    public static void init(Class<?> type, int id) {
    }

    public static void initClass(Class<?> type, int id) {
    }

    public static void register(Class<?> type, int id) {
    }

    public static void registerClass(Class<?> type, int id) {
    }

    public static void bind(Class<?> type, int id) {
    }
}
