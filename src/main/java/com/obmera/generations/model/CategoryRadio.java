package com.obmera.generations.model;

/**
 * A radio network offered by the play-history spinners: its id picks the server to ask.
 */
public class CategoryRadio {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The spinner shows the name. */
	@Override
	public String toString() {
		return name;
	}
}
