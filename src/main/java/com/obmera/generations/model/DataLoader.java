package com.obmera.generations.model;

/**
 * Receives the reply of a request on the UI thread: the reply text on success, a Message when the
 * request fails.
 */
public interface DataLoader {

	void datOnSuccess(Object object);

	void datOnError(Message message);
}
