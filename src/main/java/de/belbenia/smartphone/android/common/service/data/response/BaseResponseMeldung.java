package de.belbenia.smartphone.android.common.service.data.response;

import java.io.Serializable;

/**
 * A message the server sends with a response, with its category.
 */
public class BaseResponseMeldung implements Serializable {

    /**
     * Kept fixed so that serialized messages stay readable with BaseResponse.
     */
    private static final long serialVersionUID = 1L;

    private String kategorie;
    private String text;

    public String getKategorie() {
        return kategorie;
    }

    public String getText() {
        return text;
    }
}
