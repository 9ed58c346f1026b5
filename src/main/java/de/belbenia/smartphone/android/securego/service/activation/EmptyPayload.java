/*
 * Has no members, so an instance carries no data at all.
 */
package de.belbenia.smartphone.android.securego.service.activation;

public class EmptyPayload {
}
