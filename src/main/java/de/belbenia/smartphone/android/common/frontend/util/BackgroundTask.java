package de.belbenia.smartphone.android.common.frontend.util;

import android.app.Activity;
import android.view.View;

import de.belbenia.smartphone.android.common.frontend.display.ProgressDialogManager;

/**
 * Show/Hide Progress Dialog
 * 
 * This class is responsible for executing a given task on a separate thread and showing a
 * Progress Dialog with a lock message. As long as the Task is ongoing the Dialog is displayed
 * and after finishing the task the Dialog will be hidden.
 * 
 * The Dialog is only shown if the constructor receives a lockMessage parameter otherwise the 
 * Dialog will not be shown but the code is executed.
 * 
 * To execute the task use the runInBackground() method.
 * 
 * 
 */
public abstract class BackgroundTask {

  private String lockMessage;
  private View.OnClickListener cancelButtonListener;
  private Activity activity;

  /**
   * BackgroundTask constructor.
   * 
   * @param activity
   *          the activity for this dialog.
   * @param lockMessage
   *          a message to display as an alert.
   * @param cancelButtonListener
   *          a listener to handle taps on the cancel button.
   */
  protected BackgroundTask(final Activity activity, final String lockMessage,
      final View.OnClickListener cancelButtonListener) {
    this.activity = activity;
    this.lockMessage = lockMessage;
    this.cancelButtonListener = cancelButtonListener;
  }

  /**
   * Leaves lockMessage null, so runInBackground shows no dialog and only runs execute().
   */
  protected BackgroundTask() {
  }

  /**
   * executes the given task.
   */
  protected abstract void execute();

  /** 
   * getter for the cancel button listener.
   * 
   * @return cancel button listener
   */
  protected View.OnClickListener getCancelButtonListener() {
    return this.cancelButtonListener;
  }

  /**
   * runs the task.
   */
  public void runInBackground() {
    // A null lockMessage means no dialog is shown. The same check later decides whether one is
    // dismissed.
    if (this.lockMessage != null) {
       ProgressDialogManager.getInstance().show(this.activity, this.getCancelButtonListener(), this.lockMessage);
    }
    // A new plain thread is started on every call, so calling runInBackground twice runs execute()
    // twice in parallel.
    final Thread taskExecutor = new Thread() {
      @Override
      public void run() {
        try {
          BackgroundTask.this.execute();
        } finally {
            if (BackgroundTask.this.lockMessage != null && ProgressDialogManager.getInstance() != null) {
            ProgressDialogManager.getInstance().dismiss();
          }
        }
      }
    };
    taskExecutor.start();
  }

}
