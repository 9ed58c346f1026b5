package de.belbenia.smartphone.android.securego.service.data.response;

/**
 * Leere Antwort ohne Inhalt.
 */
public class EmptyResponse {

    //Dieses Objekt trägt keine Informationen
}
