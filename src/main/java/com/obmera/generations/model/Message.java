package com.obmera.generations.model;

/**
 * The reason a request failed, handed to DataLoader.datOnError.
 */
public class Message {

	private String message;

	public Message(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
