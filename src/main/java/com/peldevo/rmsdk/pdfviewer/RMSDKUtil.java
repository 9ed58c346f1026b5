package com.peldevo.rmsdk.pdfviewer;

import android.content.Context;
import android.text.TextUtils;

import com.peldevo.rmsdk.pdfviewer.jni.RMLog;
import com.peldevo.rmsdk.pdfviewer.jni.RMSDK_JNI;

import crashreport.NativeBridge;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Utility methods for managing the RMSDK library
 */
public class RMSDKUtil {
	private final static String TAG = null;
    public final static String SHARED_PREFERENCES_NAME = null;
    private static RMSDK_JNI m_jni;
    private static Context context;

    private static volatile LinkedBlockingQueue<Runnable> queue;
    private static volatile PausableExecutor executor;

    // Fills in the static string fields of this class
    static {
    	NativeBridge.init(RMSDKUtil.class, 64);
    }

    public RMSDKUtil(Context mcontext){
    	context = mcontext;
    	// The queue and executor are static and built only once, so later instances share the same
    	// worker and pending work.
    	if (queue == null) {
			queue = new LinkedBlockingQueue<Runnable>();
		}
		
		if (executor == null) {
			// One core and one max thread means every queued operation runs serially on a single
			// worker, so native RMSDK calls never overlap.
			executor = new PausableExecutor(1, 1, 0L, TimeUnit.NANOSECONDS, queue);
		}
    }
	/**
	 * Retrieve a handle to the RMSDK_JNI wrapper library.  This will cause the
	 * RMSDK libraries to be loaded as well.
	 */
    public void initializeRMSDK() {
		// The load itself runs on the RMSDK worker thread, and this call blocks until it finishes
		// or fails.
		if (!isRMSDKInitialized()) {
			Future<?> fut = submitRMSDKOperation(new Runnable() {

				@Override
				public void run() {
					// This is checked again on the worker because two callers can both see m_jni
					// as null before either task runs.
					if (m_jni == null) {
						m_jni = RMSDK_JNI.getRMSDK_JNI(context);
					}
				}
			});
			try {
				fut.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private boolean isRMSDKInitialized() {
		return m_jni != null;
	}
	
	public static <T> Future<T> submitRMSDKOperation(Callable<T> operation) {
		
		return executor.submit(operation);
	}
	public static Future<?> submitRMSDKOperation(Runnable operation) {
		
		return executor.submit(operation);
	}
	private String findLocalizedErrorMessage(String id) {
		Field idField = null;
		int resourceId = 0;
		try {
			idField = R.string.class.getField(id);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (idField != null) {
			try {
				// If reading the field fails, resourceId stays 0 and is still handed to getString.
				resourceId = idField.getInt(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			String message = NativeBridge.getString(5752) + id;
			RMLog.d(NativeBridge.getString(5753), message);
			// An unknown id falls back to the general error text, so a string is still returned.
			resourceId = R.string.general_error;
		}
		return context.getString(resourceId);
	}

	public String formatErrorMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			if (message.contains(NativeBridge.getString(5754))){
				message = NativeBridge.getString(5755);
			}
			
			String[] parts = message.split(NativeBridge.getString(5756));
	
			if (parts != null && parts.length != 0) {
				String severity = parts[0];
				char sev = ' ';
				if (!TextUtils.isEmpty(severity)) {
					sev = severity.charAt(0);
				}
				
				// Messages of severity 'M' yield no formatted message
				if (sev == 'M') {
					message = null;
				} else {
					// Each argument whose second character matches the marker and whose first is
					// M, W, E or F is swapped for its localized text; an empty part is left as it
					// is.
					for (int i = 1; i < parts.length; i++) {
						String part = parts[i];
						if (!TextUtils.isEmpty(part)) {
							sev = part.charAt(0);
							if (part.indexOf(NativeBridge.getString(5757)) == 1 && (sev == 'M' || sev == 'W'
									|| sev == 'E' || sev == 'F') && part.length() > 3) {
								parts[i] = findLocalizedErrorMessage(part.substring(2));
							}
						}
					}
					// Look for the localized string to replace into for the severity
					if(severity.length()>3){
						String id = severity.substring(2);
						severity = findLocalizedErrorMessage(id);
					}
	
					// At most eight arguments after the severity are passed to the format string;
					// any beyond parts[8] are dropped.
					message = String.format(severity, parts.length > 1 ? parts[1] : null,
							parts.length > 2 ? parts[2] : null,
									parts.length > 3 ? parts[3] : null,
											parts.length > 4 ? parts[4] : null,
													parts.length > 5 ? parts[5] : null,
															parts.length > 6 ? parts[6] : null,
																	parts.length > 7 ? parts[7] : null,
																			parts.length > 8 ? parts[8] : null);
	
				}
			} else {
				message = findLocalizedErrorMessage(NativeBridge.getString(5758));
			}
		}
		return message;
	}

	/**
	 * Determine the most severe error message from a list of possible errors.
	 * The input is a list of error codes with a severity character prepended.
	 * 
	 * @param errors the error codes to compare
	 * @return the most severe error, or null if none has a known severity
	 */
	public String getMostSevereError(Collection<String> errors) {
		String mostSevere = null;
		int severityIndex = 0;
		// Only errors whose first character appears in the severity order string are ranked; a
		// later error at the same or a higher index replaces the earlier one, so ties go to the
		// last one seen.
		for (String error : errors) {
			// Anything shorter than three characters is skipped before charAt(0) is read, so empty
			// strings never throw here.
			if (error.length() < 3) {
				continue;
			}
			char severity = error.charAt(0);
			int index = NativeBridge.getString(5759).indexOf(severity);
			if(index < 0 || (mostSevere != null && index < severityIndex)) {
			    continue;
			}
			// Most severe or equal
			mostSevere = error;
			severityIndex = index;
		}
		
		return mostSevere;
	}
    
}
