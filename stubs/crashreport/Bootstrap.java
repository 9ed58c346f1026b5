/*
 * Stand-in for crashreport.Bootstrap, outside code that is not part of this project: the real
 * class starts the native string library. Here both calls do nothing. See README.md.
 */
package crashreport;

public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init() {
    }

    public static void initialize() {
    }
}
