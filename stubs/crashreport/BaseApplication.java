/*
 * Stand-in for crashreport.BaseApplication, outside code that is not part of this project:
 * a plain android.app.Application. See README.md.
 */
package crashreport;

import android.app.Application;

public class BaseApplication extends Application {
}
