/*
 * Sets up process-wide state once when the application starts and exposes it to activities through
 * static members. onCreate does nothing more than register a lifecycle tracker when running in a
 * restart helper process. Otherwise it initialises notifications, certificate pinning, Firebase,
 * the config plugin, the database check and the public key, and records failures in static flags
 * that handleStartupError later reads to show an error dialog. Every LogonLifecycle forwards
 * activity events to one shared InactivityTracker. On pause, that tracker schedules a delayed
 * check that expires the session and navigates back if the same visit is still tracked.
 */
package de.belbenia.smartphone.android.securego;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;

import com.google.firebase.FirebaseApp;

import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHandler;
import de.belbenia.smartphone.android.common.frontend.util.PRNGFixes;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.frontend.util.StateReceiver;
import de.belbenia.smartphone.android.common.service.security.PublicKeyStore;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.DebugLog;
import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.common.util.TextJoiner;
import de.belbenia.smartphone.android.module.fingerprint.ui.settings.FingerprintSettings;
import de.belbenia.smartphone.android.securego.communication.push.PushIntentService;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.db.DatabaseConfig;
import de.belbenia.smartphone.android.securego.frontend.fingerprint.FingerprintSettingsProvider;
import de.belbenia.smartphone.android.securego.frontend.user.LogonActivity;
import de.belbenia.smartphone.android.securego.model.ModelConstants;
import de.belbenia.smartphone.android.securego.service.LifecycleTracker;
import de.belbenia.smartphone.android.securego.service.SSLPinningConfig;
import de.belbenia.smartphone.android.securego.service.provider.ProviderSettings;
import de.belbenia.smartphone.android.securego.service.singleton.SharedSingleton;

import fingerprint.db.PasswordDatabaseHelper;
import app.request.error.DefaultSessionTimeoutHandler;
import app.request.error.ErrorPresenter;
import app.theme.ThemeProvider;
import app.ui.menu2.OverflowMenuCompat;

import crashreport.BaseApplication;
import crashreport.Bootstrap;
import crashreport.NativeBridge;

import java.io.File;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

/**
 * Stellt die Grundeinstellungen der Anwendung bereit.
 */
public abstract class SecureGoApplication extends BaseApplication
{

    /**
     * Runs when the class is loaded, before the static fields below are initialised, because
     * static initialisers run in textual order.
     */
    static
    {
        Bootstrap.init();
    }

    /**
     * Registered in onCreate; its getEnabled result gates both recording an activity visit and
     * firing a pending timeout.
     */
    private static final StateReceiver lifecycleHelper = new StateReceiver();

    /**
     * One tracker shared by every LogonLifecycle instance, so a pause seen by one handler and a
     * start seen by another act on the same tracked class and timestamp.
     */
    private static final InactivityTracker inactivityTracker = new InactivityTracker();

    /**
     * Stays null until getOrCreateLogonLifecycle first runs.
     */
    private static ActivityHandler logonLifecycle;

    /**
     * Has no target class; the inactivity timeout calls goBack on this handler.
     */
    public static final ActivityHandler defaultLifecycle = new LogonLifecycle(null);

    public static final LogonLifecycle baseLifecycle = new LogonLifecycle(null);

    /**
     * Passed to every NavigateBackCallback, so all lifecycle handlers share this one monitor
     * object.
     */
    public static final Object lock = new Object();

    private static ErrorPresenter sessionHandler;

    /**
     * False unless checkDatabase returned a non-null result in onCreate; a false value makes
     * onCreate wipe app data and restart the process.
     */
    private static boolean databaseAvailable;

    /**
     * Only assigned when the database is available, so it keeps its default of false otherwise.
     */
    private static boolean databaseCheckPassed;

    /**
     * Set together with encryptionErrorMessage, and only when registerPublicKey throws in
     * onCreate.
     */
    private static boolean encryptionFailed;

    private static String encryptionErrorMessage;

    /**
     * Reset to false in onCreate, so the encryption error is offered at most once per process
     * start.
     */
    private static boolean errorDialogShown;

    /**
     * Set to true by the inactivity timeout; the logon lifecycle reports it from canNavigateBack.
     */
    private static boolean sessionExpired;

    /**
     * Lazily builds the logon handler with no synchronisation, so it is meant for calls on one
     * thread. The anonymous subclass answers canNavigateBack with the session-expired flag instead
     * of LogonLifecycle's constant false.
     */
    private static ActivityHandler getOrCreateLogonLifecycle()
    {
        if (logonLifecycle == null)
        {
            logonLifecycle = new LogonLifecycle(LogonActivity.class) {

                @Override
                public boolean canNavigateBack(Activity activity)
                {
                    return isSessionExpired();
                }
            };
        }

        return logonLifecycle;
    }

    /**
     * Builds only the key spec without creating a key; BigInteger(String) throws
     * NumberFormatException unless each string is a decimal integer.
     */
    public static RSAPublicKeySpec getPublicKeySpec()
    {
        // Gets the public key
        BigInteger publicKeyModulus = new BigInteger(NativeBridge.getString(247));
        BigInteger publicKeyExponent = new BigInteger(NativeBridge.getString(248));
        return new RSAPublicKeySpec(publicKeyModulus, publicKeyExponent);
    }

    /**
     * Uses its own string indexes for modulus, exponent and KeyFactory algorithm, then hands the
     * generated key to PublicKeyStore. The checked exceptions are caught by onCreate, which turns
     * them into the encryption error state.
     */
    private void registerPublicKey()
        throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        // Gets the public key
        BigInteger publicKeyModulus = new BigInteger(NativeBridge.getString(249));
        BigInteger publicKeyExponent = new BigInteger(NativeBridge.getString(250));
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(publicKeyModulus, publicKeyExponent);
        KeyFactory keyFactory = KeyFactory.getInstance(NativeBridge.getString(251));
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        PublicKeyStore.setPublicKey(publicKey, true);
    }

    static boolean isDatabaseAvailable()
    {
        return databaseAvailable;
    }

    public static boolean isSessionExpired()
    {
        return sessionExpired;
    }

    /**
     * Returns true when the caller should stop. On the first call with an encryption message set,
     * it shows that message and returns encryptionFailed. The OK listener finishing the activity
     * is attached only when encryptionFailed is true. On later calls that first block is skipped,
     * and a missing database shows its error with a finishing listener and returns true each time.
     * If neither case applies, it returns false.
     */
    public static boolean handleStartupError(final ControlledInstanceActivity<?, ?> delegate)
    {
        if (!errorDialogShown)
        {
            errorDialogShown = true;

            if (encryptionErrorMessage != null)
            {
                delegate.showError(encryptionErrorMessage, !encryptionFailed ? null : new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        delegate.finishControlledInstance(false);
                    }
                });

                return encryptionFailed;
            }
        }

        if (!databaseAvailable)
        {
            delegate.showError(ModelConstants.getDatabaseUnavailableError(delegate.getActivity()), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    delegate.finishControlledInstance(false);
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Resets and re-initialises device management before deleting files, then removes every entry
     * in the parent of the files directory, which is the app's data directory.
     */
    public static void clearAppData(Context context)
    {
        SessionManager.getInstance().getDataProvider().getDeviceManagement().reset();
        SessionManager.getInstance().getDataProvider().initializeDeviceManagement(context);

        File[] deletables = context.getFilesDir().getParentFile().listFiles();

        // listFiles returns null when the path is not a readable directory, in which case nothing
        // is deleted.
        if (deletables != null)
        {
            for (File deletable : deletables)
            {
                // Each entry is deleted on its own, so one IOException is logged and the loop goes
                // on with the remaining entries.
                try
                {
                    org.apache.commons.io.FileUtils.forceDelete(deletable);
                }
                catch (IOException e)
                {
                    LogFacade.logDebugWithCause(NativeBridge.getString(252), NativeBridge.getString(253), e);
                }
            }
        }
    }

    public static void setSessionExpired(boolean sessionExpired)
    {
        SecureGoApplication.sessionExpired = sessionExpired;
    }

    public static boolean isDatabaseCheckPassed()
    {
        return databaseCheckPassed;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleTracker());

        // A restarted helper process only gets the lifecycle tracker registered above and skips
        // all other setup.
        if (ProcessRestarter.isPhoenixProcess(this))
            return;

        PushIntentService.createNotificationChannel(this);
        SSLPinningConfig.loadConfig(this);
        FirebaseApp.initializeApp(this);

        // The plugin's isEnabled flag drives crash reporting, and its logger's flag drives debug
        // logging.
        ConfigPlugin configPlugin = PluginLoader.loadPlugin(this, false);
        CrashReporter.getInstance().setEnabled(configPlugin.isEnabled());
        DebugLog.setEnabled(configPlugin.getLogger().isEnabled());

        PRNGFixes.apply();

        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

        SharedSingleton.getInstance(true);
        OverflowMenuCompat.getInstance(true);

        // Clears the shown flag so that handleStartupError can show a freshly recorded encryption
        // error.
        errorDialogShown = false;

        lifecycleHelper.register(this);
        TextJoiner.register(this);

        PasswordDatabaseHelper.registerDatabaseInitializer(new DatabaseConfig());

        // Tri-state result: null means the database is unavailable, and otherwise the Boolean
        // tells whether the check passed.
        Boolean databaseCheck = SessionManager.getInstance().checkDatabase(this);
        FingerprintSettings.setProvider(new FingerprintSettingsProvider(this));

        databaseAvailable = databaseCheck != null;

        if (databaseAvailable)
        {
            // Unboxing happens only after the null test, which avoids a NullPointerException when
            // the database is unavailable.
            databaseCheckPassed = databaseCheck;
        }

        ProviderSettings.setEnabled(true);

        try
        {
            registerPublicKey();
        }
        catch (InvalidKeySpecException | NoSuchAlgorithmException e)
        {
            encryptionErrorMessage = ModelConstants.getEncryptionInitializationError(this);
            encryptionFailed = true;
        }

        // Captured before being replaced, so the new handler can delegate to whatever handler was
        // installed before.
        final UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                // Ends the session before delegating. If that throws, the failure is logged and
                // the finally block still calls the previous handler even when logging fails. The
                // early return stops the previous handler being called twice.
                try
                {
                    SessionManager.getInstance().finishSession(true);
                }
                catch (Throwable e)
                {
                    try
                    {
                        LogFacade.logDebugWithCause(SecureGoApplication.this.getClass().getSimpleName(), NativeBridge.getString(1166), e);
                    }
                    finally
                    {
                        defaultHandler.uncaughtException(thread, ex);
                    }

                    return;
                }

                defaultHandler.uncaughtException(thread, ex);
            }
        });

        AppInfo.loadVersionInfo(this);
        AppInfo.initDeviceInfo(this);

        // Clears a private ViewConfiguration flag via reflection
        try
        {
            ViewConfiguration config = ViewConfiguration.get(this);

            // The field name is read at runtime; a missing field or denied access is caught and
            // logged, so startup continues.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField(NativeBridge.getString(254));

            if (menuKeyField != null)
            {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (SecurityException | NoSuchFieldException | IllegalAccessException e)
        {
            LogFacade.logDebugWithCause(SecureGoApplication.class.getName(), NativeBridge.getString(255), e);
        }

        ThemeProvider themeProvider = ThemeProvider.getInstance();
        themeProvider.isSupported(this);

        // Runs after all other setup, so a missing database ends in wiped app data followed by a
        // process restart.
        if (!databaseAvailable)
        {
            clearAppData(getApplicationContext());
            ProcessRestarter.restart(getBaseContext());
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        sharedPreferences.getBoolean(NativeBridge.getString(256), false);

        // Device management is initialised again at the end of every normal start.
        SessionManager.getInstance().getDataProvider().initializeDeviceManagement(this);
    }

    /**
     * Holds one activity visit as a class and an elapsedRealtime timestamp, with trackedSince at
     * -1 and trackedActivity null when nothing is tracked.
     */
    private static class InactivityTracker
    {

        static
        {
            Bootstrap.init();
        }

        private Class<? extends Activity> trackedActivity;

        private long trackedSince = -1;

        /**
         * Snapshots trackedSince and posts a check that runs after the plugin's timestamp value in
         * milliseconds, on the calling thread's looper. Example: A resumes at 1000, pauses, and
         * the check is posted with since 1000. If A resumes again at 5000, trackedSince becomes
         * 5000 and the check does nothing when it runs.
         */
        private void scheduleTimeout(final Activity activity)
        {
            if (trackedActivity != null)
            {
                final long since = trackedSince;
                long timeoutMillis = PluginLoader.loadPlugin(null, false).getTimestamp();

                new Handler().postDelayed(() -> {
                    // All three conditions must hold: the same visit, the same activity class and
                    // the helper still enabled.
                    if ((since == trackedSince) && (activity.getClass() == trackedActivity) && lifecycleHelper.getEnabled())
                    {
                        setSessionExpired(true);

                        if (SessionManager.getInstance().isUserLoggedOn())
                        {
                            SessionManager.getInstance().finishSession(true);
                        }

                        // Runs even when no user was logged on, so the activity is always sent
                        // back once the visit has expired.
                        defaultLifecycle.goBack(activity);
                    }
                },
                               timeoutMillis);
            }
        }

        /**
         * Uses elapsedRealtime, which keeps counting during deep sleep and is not affected by
         * wall-clock changes.
         */
        private void recordActivity(Activity activity)
        {
            if (lifecycleHelper.getEnabled())
            {
                trackedActivity = activity.getClass();
                trackedSince = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Clears tracking on a null argument or on a different class. A start of the same class
         * keeps the visit, and a pending check for it is cancelled only when the following resume
         * records a new timestamp.
         */
        private void clearTracking(Activity activity)
        {
            if ((activity == null) || (activity.getClass() != trackedActivity))
            {
                trackedActivity = null;
                trackedSince = -1;
            }
        }

    }

    /**
     * Lazily creates a DefaultSessionTimeoutHandler that targets LogonActivity, with no
     * synchronisation.
     */
    public static ErrorPresenter getSessionHandler()
    {
        if (sessionHandler == null)
        {

            sessionHandler = new DefaultSessionTimeoutHandler(LogonActivity.class);
        }
        return sessionHandler;
    }

    public static ActivityHandler getLogonLifecycle()
    {
        return getOrCreateLogonLifecycle();
    }

    public static ActivityHandler getBaseLifecycle()
    {
        return baseLifecycle;
    }

    /**
     * Connects activity callbacks to the shared inactivity tracker. resumed is true from onResume
     * until the next onStart or backIfPossible call.
     */
    public static class LogonLifecycle extends ActivityHandler
    {

        static
        {
            Bootstrap.init();
        }

        /**
         * A null target class is allowed; both shared static handlers above are built that way.
         */
        public LogonLifecycle(Class<? extends Activity> targetClass)
        {
            super(new ActivityHandler.NavigateBackCallback(targetClass, lock));
        }

        public boolean resumed = false;

        public boolean isResumed()
        {
            return resumed;
        }

        @Override
        protected boolean canNavigateBack(Activity activity)
        {
            return false;
        }

        @Override
        public void onResume(Activity activity)
        {
            // Sets the flag before delegating, so the base handler already sees the activity as
            // resumed.
            resumed = true;
            super.onResume(activity);

            inactivityTracker.recordActivity(activity);
        }

        @Override
        public boolean shouldFinish(Activity activity)
        {
            return true;
        }

        /**
         * Passing null always clears tracking, so any check already posted finds trackedSince
         * changed and does nothing.
         */
        @Override
        public void backIfPossible(Activity activity)
        {
            resumed = false;
            inactivityTracker.clearTracking(null);

            super.backIfPossible(activity);
        }

        @Override
        public void onPause(Activity activity)
        {
            // Schedules the timeout only after the base pause handling has run.
            super.onPause(activity);

            inactivityTracker.scheduleTimeout(activity);
        }

        @Override
        public void onStart(Activity activity)
        {
            // Clears the flag and tracking before the base start handling runs.
            resumed = false;
            inactivityTracker.clearTracking(activity);

            super.onStart(activity);
        }
    }
}
