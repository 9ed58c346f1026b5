package app.request.error;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import de.belbenia.smartphone.android.securego.vr.R;

import de.belbenia.smartphone.android.common.frontend.display.ProgressDialogManager;
import de.belbenia.smartphone.android.common.service.BlockingListener;
import de.belbenia.smartphone.android.common.service.HttpClientFactory;
import de.belbenia.smartphone.android.common.service.HttpService;
import de.belbenia.smartphone.android.common.service.HttpServiceCall;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ResponseListener;
import de.belbenia.smartphone.android.common.service.Service;
import de.belbenia.smartphone.android.common.service.data.response.ServiceResponse;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility class to show indeterminate progress dialogs while a request
 * is in progress on a worker thread.
 */
@SuppressWarnings("unchecked")
public abstract class RequestRunner {

	/**
	 * A single dialog is shared by all requests; it is created lazily and cleared on dismissal.
	 */
	private static volatile ProgressDialogManager progressDisplay;

	/**
	 * This maps request hash codes to menu items that are currently showing progress. The map is
	 * concurrent because it is written on the UI thread and read on worker threads.
	 */
	private static volatile Map<Integer, MenuItem> pendingMenuItems = new ConcurrentHashMap<Integer, MenuItem>();


	/**
	 * Lightweight data object to make request-related data accessible
	 * @param <Q> Request data type
	 * @param <S> Response data type
	 * @param <U> Caller data type
	 */
	public static class ServiceRequest<Q, S extends ServiceResponse, U> {


		/** Whether the request can be canceled */
		private boolean cancelable = true;

		/** Service to run the request with */
		private Service<Q, S, U> service;

		/** Listener to notify about the request result */
		private ResponseListener<Q, S, U> listener;

		/** additional caller-specific data */
		private U extra;

		/** Message to display while the request is in progress */
		private String message;

		/** Menu item to show a progress display from */
		private MenuItem menuItem;

		/** Whether to dismiss the progress display on success */
		private boolean dismissOnSuccess;

		/** Whether to dismiss the progress dialog on error */
		private boolean dismissOnFailure;

		/** Whether the request has been cancelled */
		private boolean cancelled;

		/** Synchronously waiting to be notified about the result */
		private BlockingListener<Q, S, U> waiter;

		/** POJO parameter data */
		private Q params;

		/** URI to query */
		private URI uri;

		/** URL to query */
		private String url;

		/** Base URL to query */
		private String baseUrl;

		/** Service path to query */
		private String path;

		/** Instance we use to do the networking */
		private de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> request;

		/** Delegate the request logic to */
		private RequestState state;

		/**
		 * ctor
		 * @param service Service to send the request to
		 */
		public ServiceRequest(Service<Q, S, U> service) {
			this(service, null, null, false, false);
		}


		/**
		 * ctor
		 * @param service Service to send the request to
		 * @param listener Listener that receives the request answer
		 */
		public ServiceRequest(Service<Q, S, U> service,
				ResponseListener<Q, S, U> listener) {
			this(service, listener, null, false, false);
		}


		/**
		 * ctor
		 * @param service Service to send the request to
		 * @param message Message to display while the request is in progress
		 * @param dismissOnSuccess Whether to dismiss the progress dialog as
		 * soon is the request is completed successfully
		 * @param dismissOnFailure Whether to dismiss the progress dialog if
		 * the request fails somehow
		 */
		public ServiceRequest(Service<Q, S, U> service, String message,
				boolean dismissOnSuccess, boolean dismissOnFailure) {
			this(service, null, message, dismissOnSuccess, dismissOnFailure);
		}


		/**
		 * ctor
		 * @param service Service to send the request to
		 * @param listener Listener that receives the request answer
		 * @param message Message to display while the request is in progress
		 * @param dismissOnSuccess Whether to dismiss the progress dialog as
		 * soon is the request is completed successfully
		 * @param dismissOnFailure Whether to dismiss the progress dialog if
		 * the request fails somehow
		 */
		public ServiceRequest(Service<Q, S, U> service,
				ResponseListener<Q, S, U> listener, String message,
				boolean dismissOnSuccess, boolean dismissOnFailure) {
			this.service = service;
			this.listener = listener;
			this.message = message;
			this.dismissOnSuccess = dismissOnSuccess;
			this.dismissOnFailure = dismissOnFailure;
		}


		/**
		 * ctor
		 * @param service Service to send the request to
		 * @param listener Listener that receives the request answer
		 * @param message Message to display while the request is in progress
		 * @param menuItem MenuItem to show a progress indicator from
		 */
		public ServiceRequest(Service<Q, S, U> service,
				ResponseListener<Q, S, U> listener, String message,
				MenuItem menuItem) {
			this.service = service;
			this.listener = listener;
			this.message = message;
			this.menuItem = menuItem;
			// Menu-item requests always clear their progress view on completion.
			dismissOnSuccess = true;
			dismissOnFailure = true;
		}


		/**
		 * Make the request uncancelable from the progress display.
		 * @return The current request (for method chaining syntax)
		 */
		public ServiceRequest<Q, S, U> makeUncancelable() {
			cancelable = false;
			return this;
		}


		/**
		 * Set caller-specific request data, such as data the caller expects to
		 * receive in addition to regular response data.
		 * @param extra caller-specific request data
		 * @return The current request (for method chaining syntax)
		 */
		public ServiceRequest<Q, S, U> setExtra(U extra) {
			this.extra = extra;
			return this;
		}


		/**
		 * Provide the service call to run instead of building one.
		 * @param request network request to use
		 * @return this request instance
		 */
		public ServiceRequest<Q, S, U> setRequest(de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> request) {
			this.request = request;
			return this;
		}


		/**
		 * Create and return an underlying network request
		 * @return parameter request instance
		 */
		protected de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> createRequest() {
			de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> result;

			// Targets are checked in priority order: uri, then url, then baseUrl with path, then
			// path alone. The first non-null one wins.
			if (uri != null) {
				result = service.buildRequest(uri, params, extra);
			}
			else if (url != null) {
				result = service.buildRequest(url, params, extra);
			}
			else if (baseUrl != null) {
				result = service.buildRequest(baseUrl, path, params, extra);
			}
			else {
				result = service.buildRequest(path, params, extra);
			}

			return result;
		}


		/**
		 * Make sure the request is present
		 */
		private void ensureRequest() {
			// The call is built lazily and only once, so parameters set later have no effect after
			// the first send.
			if (request == null) {
				request = createRequest();
			}
		}


		/**
		 * Set the request parameters.
		 * @param params parameter data for the request
		 * @return this request instance
		 */
		public ServiceRequest<Q, S, U> setParams(Q params) {
			this.params = params;
			return this;
		}


		/**
		 * @return the listener
		 */
		ResponseListener<Q, S, U> getListener() {
			// A blocking waiter takes precedence over the listener supplied at construction.
			return waiter == null ? listener : waiter;
		}


		/**
		 * @param waiter the waiter to set
		 */
		void setWaiter(BlockingListener<Q, S, U> waiter) {
			this.waiter = waiter;
		}


		/**
		 * @return the message
		 */
		public String getMessage() {
			return message;
		}


		/**
		 * @return the menuItem
		 */
		MenuItem getMenuItem() {
			return menuItem;
		}


		/**
		 * @return the params
		 */
		protected Q getParams() {
			return params;
		}


		/**
		 * @return the uri
		 */
		protected URI getUri() {
			return uri;
		}


		/**
		 * @return the url
		 */
		protected String getUrl() {
			return url;
		}


		/**
		 * @return the baseUrl
		 */
		protected String getBaseUrl() {
			return baseUrl;
		}


		/**
		 * @return the path
		 */
		protected String getPath() {
			return path;
		}


		/**
		 * @return the extra
		 */
		protected U getExtra() {
			return extra;
		}


		/**
		 * @return the cancelable
		 */
		boolean isCancelable() {
			return cancelable;
		}


		/**
		 * @return the dismissOnFailure
		 */
		boolean shouldDismissOnFailure() {
			// A state delegate, when present, overrides the flags given to the constructor.
			return state == null ? dismissOnFailure :
				state.shouldDismissOnFailure();
		}


		/**
		 * @return the dismissOnSuccess
		 */
		boolean shouldDismissOnSuccess() {
			return state == null ? dismissOnSuccess :
				state.shouldDismissOnSuccess();
		}


		/**
		 * Cancel the request
		 */
		protected void cancel() {
			// The flag catches cancellation before sending; the call itself is cancelled only once
			// it exists.
			cancelled = true;

			if (request != null) {
				request.cancel();
			}
		}


		/**
		 * Run the request, notifying the specified listener about its
		 * completion.
		 * @param wrapper ResponseListener to notify
		 */
		void send(ResponseListener<Q, S, U> wrapper) {
			// The call is built before the delegate and cancellation checks, so a request that was
			// cancelled still reports a concrete call object to requestCanceled.
			ensureRequest();

			// A request with a state delegate is never executed; the delegate is aborted instead.
			if (state != null) {
				state.abort();
				return;
			}

			if (wrapper == null) {
				wrapper = getListener();
			}

			// A request cancelled before sending skips the network and reports cancellation
			// straight away.
			if (cancelled ) {
				wrapper.requestCanceled(request);
			}
			else {
				service.executeAsync(request, wrapper);
			}
		}


		/**
		 * Run the request, return as soon as the request is handled
		 * fully
		 * @param listener Listener passed to the service
		 */
		S sendBlocking(ResponseListener<Q, S, U> listener)
				throws RequestFailure {

			ensureRequest();

			// With a delegate present, null is returned instead of a response.
			if (state != null) {
				state.abort();
				return null;
			}

			return service.execute(request, listener);
		}
	}


	/**
	 * Request variant that builds its call through an HttpService.
	 *
	 * @param <Q> POJO request type
	 * @param <S> POJO response type
	 * @param <U> additional caller-specific data
	 */
	public static class HttpRequest<Q, S extends ServiceResponse, U> extends
			ServiceRequest<Q, S, U> {


		/** Instance we use to create the real request */
		private HttpClientFactory state2;

		/** Instance we use to create the real request */
		private final HttpService<Q, S, U> service2;


		/**
		 * ctor
		 * @param service
		 */
		public HttpRequest(HttpService<Q, S, U> service) {
			super(service);
			service2 = service;
		}


		/**
		 * ctor
		 * @param service Service (and Builder) to run the request with
		 * @param listener Request result listener.
		 * @param message Message to display while the request is in progress
		 * @param dismissOnSuccess Whether to dismiss the progress display on
		 * success
		 * @param dismissOnFailure Whether to dismiss the progress display on
		 * failure
		 */
		public HttpRequest(HttpService<Q,  S, U> service,
				ResponseListener<Q, S, U> listener, String message,
				boolean dismissOnSuccess, boolean dismissOnFailure) {
			super(service, listener, message, dismissOnSuccess,
					dismissOnFailure);
			service2 = service;
		}


		/**
		 * ctor
		 * @param service Service (and Builder) to run the request with
		 * @param listener
		 */
		public HttpRequest(HttpService<Q, S, U> service,
				ResponseListener<Q, S, U> listener) {
			super(service, listener);
			service2 = service;
		}


		/**
		 * ctor
		 * @param service Service (and Builder) to run the request with
		 * @param message
		 * @param dismissOnSuccess
		 * @param dismissOnFailure
		 */
		public HttpRequest(HttpService<Q, S, U> service, String message,
				boolean dismissOnSuccess, boolean dismissOnFailure) {
			super(service, message, dismissOnSuccess, dismissOnFailure);
			service2 = service;
		}


		/**
		 * ctor
		 * @param service Service (and Builder) to run the request with
		 * @param listener
		 * @param message
		 * @param menuItem
		 */
		public HttpRequest(HttpService<Q, S, U> service,
				ResponseListener<Q, S, U> listener, String message,
				MenuItem menuItem) {
			super(service, listener, message, menuItem);
			service2 = service;
		}


		/**
		 * Create and return an underlying network request
		 * @return parameter request instance
		 */
		@Override
		protected final de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> createRequest() {
			// Without a client factory, the call is built the way the parent class builds it.
			// Otherwise the same target priority is used with the factory.
			if (state2 == null) {
				return super.createRequest();
			}

			HttpServiceCall<Q, U> result;
			Q params = getParams();
			U extra = getExtra();
			URI uri = getUri();

			if (uri != null) {
				result = service2.newCall(state2, uri, params, extra);
			}
			else {
				String url = getUrl();

				if (url != null) {
					result = service2.newCall(state2, url, params, extra);
				}
				else {
					String path = getPath();
					String baseUrl = getBaseUrl();

					if (baseUrl == null) {
						result = service2.newCall(state2, path, params, extra);
					}
					else {
						result = service2.newCall(state2, baseUrl, path, params,
								extra);
					}
				}
			}

			return result;
		}
	}


	/**
	 * Optional delegate for the request handling
	 */
	public static class RequestState {

		/**
		 * Cancel the request
		 */
		void abort() {
			throw null;
		}


		/**
		 * Should the dialog be removed on success of the request?
		 * @return true if the dialog should be removed
		 */
		protected boolean shouldDismissOnSuccess() {
			throw null;
		}


		/**
		 * Should the dialog be removed on failure of the request?
		 * @return true if the dialog should be removed
		 */
		protected boolean shouldDismissOnFailure() {
			throw null;
		}


		/**
		 * Notify the delegate of the request result.
		 *
		 * @param success
		 *            Whether the request was a success
		 * @return the delegate's answer
		 */
		boolean onResult(boolean success) {
			throw null;
		}
	}


	/**
	 * Execute the request. If the request has a message and a usable activity
	 * is given, a progress display is shown on the UI thread of the activity
	 * and the request runs on a worker thread; otherwise the request is sent
	 * directly.
	 *
	 * @param activity
	 *            Current activity, if available
	 * @param request
	 *            Request definition object
	 */
	public static <Q, S extends ServiceResponse, U> void dispatch(
			final Activity activity, final ServiceRequest<Q, S, U> request) {
		// A request without a message, or with no usable activity, is sent directly with no
		// progress display at all.
		if (request.getMessage() == null || activity == null
				|| activity.isFinishing()) {
			request.send(null);
		}
		else {
			// The dialog is shown on the UI thread, and execute then starts the worker thread from
			// there.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					execute(activity, request);
				}
			});
		}
	}


	/** Utility time used to detect expired progress dialogs */
	private static volatile long lastShownAt;

	/**
	 * Execute the given request originating from the given activity.
	 *
	 * @param activity
	 *            Activity that the request originates from; may be null
	 * @param request
	 *            request to execute, may not be null
	 */
	private static <Q, S extends ServiceResponse, U> void execute(Activity activity,
			final ServiceRequest<Q, S, U> request) {
		if (request.getMenuItem() != null) {
			showActionProgress(activity, request.getMenuItem());
			pendingMenuItems.put(request.hashCode(), request.getMenuItem());
		}
		else {
			boolean cancelable = request.isCancelable();

			View.OnClickListener cancelListener;

			if (cancelable) {
				cancelListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling may block on network teardown, so it runs off the UI thread
						// that delivered the click.
						new Thread() {

							@Override
							public void run() {
								request.cancel();
							}
						}.start();
					}
				};
			}
			else {
				// A null listener shows the dialog with no cancel action.
				cancelListener = null;
			}

			// The display is created, shown and stamped under the same lock as the completion
			// callbacks' check and dismiss, so an older request that completes meanwhile neither
			// clears the display before it is shown nor dismisses the dialog shown here.
			synchronized (RequestRunner.class) {
				if (progressDisplay == null) {
					progressDisplay = new ProgressDialogManager();
				}
				progressDisplay.show(
						activity, cancelListener, request.getMessage());
				lastShownAt = SystemClock.elapsedRealtime();
			}
		}

		// The worker thread is started after the progress display is set up on the UI thread, so a
		// fast response cannot try to dismiss a display that has not been shown yet.
		new RequestThread<Q, S, U>(request, activity).start();
	}


	/**
	 * Runs a request on the background thread, dismissing the dialog on one
	 * of the callback methods
	 *
	 * @param <Q> POJO request type
	 * @param <S> POJO response type
	 * @param <U> additional caller-specific data
	 */
	static class RequestThread<Q, S extends ServiceResponse, U> extends Thread {

		/** Request to send */
		private final ServiceRequest<Q, S, U> request;

		/**
		 * Activity that currently has focus
		 */
		private final Activity activity;


		/**
		 * ctor
		 * @param request
		 */
		RequestThread(ServiceRequest<Q, S, U> request,
				Activity activity) {
			this.request = request;
			this.activity = activity;
		}


		@Override
		public void run() {
			ResponseListener<Q, S, U> wrapper = new ResponseListener<Q, S, U>() {

				/** Whether the request failed */
				private boolean failed;

				@Override
				public boolean receivedResponse(
						de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> request, S response) {
					// The show time is read before the listener runs. If another request shows the
					// dialog in the meantime, lastShownAt changes and this callback leaves the
					// newer dialog alone.
					long shownAt = lastShownAt;
					boolean success = RequestThread.this.request
							.getListener().receivedResponse(request, response);

					// When a state delegate is present, it decides what happens to the display.
					// The dismiss flags and menu handling below are skipped for this request.
					if (RequestThread.this.request.state != null) {
						RequestThread.this.request.state.onResult(success);
						return success;
					}

					boolean dismiss = success ?
							RequestThread.this.request.shouldDismissOnSuccess()
							: RequestThread.this.request
									.shouldDismissOnFailure();

					// The entry is removed on every completion, even when the display is kept, so
					// stale hash codes do not build up. Two requests with equal hash codes would
					// overwrite each other's entry.
					MenuItem menuItem = pendingMenuItems
							.remove(RequestThread.this.request.hashCode());

					if (dismiss) {
						if (menuItem != null) {
							// Several requests may share one menu item. Its progress view is
							// restored only once no other pending request still maps to that item.
							if (!pendingMenuItems.containsValue(menuItem)) {
								if (!RequestThread.this.activity.isFinishing()) {
									hideActionProgress(
											RequestThread.this.activity,
											menuItem);
								}
							}
						}
						else {
							// The dialog is dismissed only if no other request has shown it since
							// this one captured shownAt. The newest request owns the shared
							// dialog.
							synchronized (RequestRunner.class) {
								if (shownAt == lastShownAt) {
									if (progressDisplay != null) {
										progressDisplay.dismiss();
										progressDisplay = null;
									}
								}
							}
						}
					}

					return success;
				}


				@Override
				public void requestCanceled(de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> request1) {
					if (RequestThread.this.request.state != null) {
						RequestThread.this.request.state.onResult(false);
						return;
					}

					boolean dismiss = RequestThread.this.request
							.shouldDismissOnFailure();
					// In the cancel and failure paths, lastShownAt is sampled after the dismiss
					// decision but before the caller's listener runs. A dialog shown by that
					// listener therefore survives.
					long shownAt = lastShownAt;

					RequestThread.this.request.getListener()
							.requestCanceled(request1);

					MenuItem menuItem = pendingMenuItems
							.remove(RequestThread.this.request.hashCode());

					if (dismiss) {
						if (menuItem != null) {
							if (!pendingMenuItems.containsValue(menuItem)) {
								if (!RequestThread.this.activity.isFinishing()) {
									hideActionProgress(
											RequestThread.this.activity,
											menuItem);
								}
							}
						}
						else {
							synchronized (RequestRunner.class) {
								if (shownAt == lastShownAt) {
									if (progressDisplay != null) {
										progressDisplay.dismiss();
										progressDisplay = null;
									}
								}
							}
						}
					}
				}


				@Override
				public void requestFailed(de.belbenia.smartphone.android.common.service.ServiceRequest<Q, U> request1,
						RequestFailure e) {
					// Without a state delegate, or on a second failure callback, this behaves like
					// an ordinary failure. Otherwise only the delegate is told, with a false
					// result.
					if (failed || RequestThread.this.request.state == null) {
						boolean dismiss = RequestThread.this.request
								.shouldDismissOnFailure();
						long shownAt = lastShownAt;

						RequestThread.this.request.getListener()
								.requestFailed(request1, e);

						MenuItem menuItem = pendingMenuItems
								.remove(RequestThread.this.request.hashCode());

						if (dismiss) {
							if (menuItem != null) {
								if (!pendingMenuItems.containsValue(menuItem)) {
									if (!RequestThread.this.activity
											.isFinishing()) {

										hideActionProgress(
												RequestThread.this.activity,
												menuItem);
									}
								}
							}
							else {
								synchronized (RequestRunner.class) {
									if (shownAt == lastShownAt) {
										if (progressDisplay != null) {
											progressDisplay.dismiss();
											progressDisplay = null;
										}
									}
								}
							}
						}
					}
					else {
						RequestThread.this.request.state.onResult(false);
					}
				}
			};

			request.send(wrapper);
		}
	}


	/**
	 * Run a request and block until it is handled fully. If the request has
	 * a message, the progress display is shown on the UI thread of the
	 * activity and the request runs on a worker thread while the caller
	 * waits for the result; otherwise the request is run directly.
	 *
	 * @param <Q> POJO request type
	 * @param <S> POJO response type
	 * @param <U> additional caller-specific data
	 * @param activity Activity to show the progress display in
	 * @param request Request to run
	 * @param listener Request result listener.
	 * @return The response of the request
	 */
	public static <Q, S extends ServiceResponse, U> S executeBlocking(
			final Activity activity, final ServiceRequest<Q, S, U> request,
			ResponseListener<Q, S, U> listener)
					throws RequestFailure {
		S result;

		if (request.getMessage() == null) {
			result = request.sendBlocking(listener);
		}
		else {
			final Object lock = new Object();
			final BlockingListener<Q, S, U> waiter =
					new BlockingListener<Q, S, U>(listener, lock);
			// With a waiter set, getListener returns the waiter instead of the plain listener, so
			// the async callbacks end up releasing this blocked thread.
			request.setWaiter(waiter);

			// The activity must not be null on this path because it is dereferenced
			// unconditionally.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					execute(activity, request);
				}
			});

			// The loop rechecks isDone after each wake-up. This covers spurious wake-ups and
			// interruptions, which are swallowed here, so the caller returns only after the waiter
			// has finished.
			do {
				synchronized (lock) {
					// The check is made while holding the lock, so a notification sent before
					// wait() is reached cannot be missed.
					if (!waiter.isDone()) {
						try {
							lock.wait();
						}
						catch (InterruptedException ex) {
							// Ignore
						}
					}
				}
			} while (!waiter.isDone());

			result = waiter.getResult();
		}

		return result;
	}


	/**
	 * Show the progress display for the given MenuItem
	 * @param activity
	 * @param menuItem
	 */
	private static void showActionProgress(Activity activity,
			final MenuItem menuItem) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				menuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			}
		});
	}


	/**
	 * Hide the progress display that is displayed by the given MenuItem
	 * @param activity
	 * @param menuItem
	 */
	private static void hideActionProgress(Activity activity,
			final MenuItem menuItem) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				menuItem.setActionView(null);
			}
		});
	}


	/**
	 * Pass a display update for the given Activity to the progress display,
	 * if any.
	 *
	 * @param activity Activity for UI operations
	 * @param dismiss Flag passed to the progress display
	 */
	public static void updateDisplay(Activity activity, boolean dismiss) {
		if (progressDisplay != null) {
			progressDisplay.dismissIfOwner(activity, dismiss);
		}
	}


	/**
	 * Pass the given Activity to the progress display, if any
	 * @param activity identifies the current UI context
	 */
	public static void dismissDisplay(Activity activity) {
		if (progressDisplay != null) {
			progressDisplay.reshowIfOwner(activity);
		}
	}
}
