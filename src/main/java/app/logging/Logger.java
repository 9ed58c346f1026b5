/*
 * Declares the logging contract: enable checks plus tag-and-message calls at five levels, with
 * Throwable overloads only for debug and error.
 */
package app.logging;

public interface Logger {

	public boolean isEnabled();

	public boolean isVerboseEnabled();

	public void debug(String tag, String msg);

	public void error(String tag, String msg, Throwable tr);

	public void error(String tag, String msg);

	public void debug(String tag, String msg, Throwable tr);

	public void warn(String tag, String msg);

	public void verbose(String tag, String msg);

	public void info(String tag, String msg);
}
