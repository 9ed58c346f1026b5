/*
 * Sorts response messages into lists keyed by category, keeping only the categories given to the
 * constructor, and returns them joined through TextJoiner.joinToString. groupMessages must be
 * called first; each call replaces the previous grouping, and the getters return null until
 * something matched.
 */
package de.belbenia.smartphone.android.common.util;

import de.belbenia.smartphone.android.common.service.data.response.BaseResponseMeldung;

import crashreport.NativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageGrouper {

  private static final String[] MSG_CATEGORIES_FULL = { NativeBridge.getString(5968), NativeBridge.getString(5967),
      NativeBridge.getString(5966) };

  private static final String[] MSG_CATEGORIES_SHORT = { NativeBridge.getString(5967), NativeBridge.getString(5966) };

  private Map<String, List<String>> groupedMessages;

  private String[] categories;

  public MessageGrouper(final String... categories) {
    this.categories = categories;
  }

  public void groupMessages(final BaseResponseMeldung[] meldungen) {
    if ((meldungen == null) || (meldungen.length <= 0)) {
      this.groupedMessages = null;
    } else {
      Map<String, List<String>> result = new HashMap<String, List<String>>();

      for (BaseResponseMeldung meldung : meldungen) {
        String kategorie = meldung.getKategorie();

        for (String cat : categories) {
          // cat is the receiver, so a message with a null category simply matches nothing; the
          // break adds each message at most once even if a category is listed twice.
          if (cat.equals(kategorie)) {
            List<String> catMessages = result.get(cat);

            if (catMessages == null) {
              catMessages = new ArrayList<String>();
              result.put(cat, catMessages);
            }

            catMessages.add(meldung.getText());
            break;
          }
        }
      }

      // No matches is stored as null, the same state as empty input.
      if (result.size() > 0) {
        this.groupedMessages = result;
      } else {
        this.groupedMessages = null;
      }

    }
  }

  public String getMessages(final String category) {
    if (this.groupedMessages == null) {
      return null;
    } else {
      List<String> messages = this.groupedMessages.get(category);
      if (messages == null) {
        return null;
      } else {
        return TextJoiner.joinToString(messages);
      }
    }
  }

  /**
   * Joins per-category results in argument order, initialCategory first, skipping categories
   * without messages. Example: A holding x and y, B empty and C holding z give the join of (join
   * of x and y) and z; null if none has messages.
   */
  public String getMessagesForCategories(final String initialCategory, final String... furtherCategories) {
    if (this.groupedMessages == null) {
      return null;
    } else {
      List<String> messages = new ArrayList<String>(this.groupedMessages.size());

      String message = getMessages(initialCategory);
      if (message != null) {
        messages.add(message);
      }

      for (String category : furtherCategories) {
        message = getMessages(category);
        if (message != null) {
          messages.add(message);
        }
      }

      if (messages.isEmpty()) {
        return null;
      }

      return TextJoiner.joinToString(messages);
    }
  }

}
