/*
 * Stand-in for crashreport.z, outside code that is not part of this project: a second accessor
 * of the hidden strings. a(int) returns the decimal digits of its number; a(Class, int), a class
 * registration, does nothing. See README.md.
 */
package crashreport;

public final class z {

    private z() {
    }

    public static String a(int id) {
        return String.valueOf(id);
    }

    public static void a(Class<?> type, int id) {
    }
}
