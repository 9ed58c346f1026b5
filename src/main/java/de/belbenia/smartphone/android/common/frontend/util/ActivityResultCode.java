/*
 * Gives named constants to Activity result ints and turns a received int back into a constant by
 * scanning the constants in declaration order.
 */
package de.belbenia.smartphone.android.common.frontend.util;

import android.app.Activity;

public enum ActivityResultCode {

  RESULT_CANCELED (Activity.RESULT_CANCELED),
  RESULT_OK(Activity.RESULT_OK),
  RESULT_FIRST_USER(Activity.RESULT_FIRST_USER),
  RESULT_NOK(777),

  /**
   * RESULT_FIRST_USER can be read here because enum constants are built in declaration order.
   * These two share its code, so fromCode never returns them; it stops at RESULT_FIRST_USER first.
   */
  RESULT_CODE_HBCI_TAN (RESULT_FIRST_USER.getInternalResultCode()),
  RESULT_MULTIBANKING_ACCESSES_CHANGED (RESULT_FIRST_USER.getInternalResultCode()),
  TRANSACTION_FINISHED_SUCCESSFULLY (-5),
  TRANSACTION_CANCELLED (-6),
  TRANSACTION_FINISHED (2),
  ERROR_OCCURED (22),
  FILTER_IS_SET (3),
  SEARCH (111),
  CENTER_MAP (222),
  ROUTE (333),
  ANTWORT_AUSGEFUELLT(11),
  AKTUALISIER_NACHRICHTEN_ZAEHLER(-7),
  NACHRICHT_WURDE_GELOESCHT(-10),
  REFRESH_GESENDETE_MITTEILUNGEN_RESULT(-3),
  NACHRICHTEN_BEREITS_AKTUALISIERT(-8),
  RESULT_CODE_SCANERROR(123456),

  RESULT_CODE_ORDER_SUCCESSFUL(1000),
  RESULT_CODE_WATCHLIST_CHANGED(2000),

  ACCOUNT_NAME_CHANGED(444),
  UNDEFINED_RESULT_CODE(999);

  private Integer mInternalResultCode;

  private ActivityResultCode (int code) {
    mInternalResultCode = Integer.valueOf(code);
  }

  public int getInternalResultCode() {
    return mInternalResultCode.intValue();
  }
  /**
   * Returns the first match, e.g. fromCode(Activity.RESULT_OK) gives RESULT_OK, while a code no
   * constant holds gives UNDEFINED_RESULT_CODE.
   */
  public static ActivityResultCode fromCode(int code) {
    for (ActivityResultCode activityResultCode : ActivityResultCode.values()) {
      if (activityResultCode.getInternalResultCode() == code) {
        return activityResultCode;
      }
    }
    return UNDEFINED_RESULT_CODE;
  }
}
