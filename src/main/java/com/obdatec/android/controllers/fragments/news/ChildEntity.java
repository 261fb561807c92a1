/*
 * Immutable news item holding an id, a title and a time string, which its callers parse as Unix
 * seconds.
 */
package com.obdatec.android.controllers.fragments.news;

public class ChildEntity {

	private String id;
	private String childTitle;
	private String childTime;

	/**
	 * The arguments come in the order title, time, then id.
	 */
	public ChildEntity(String childTitle,
			String childTime,String id) {
		this.childTitle = childTitle;
		this.childTime = childTime;
		this.id=id;
	}

	public String getChildTitle() {
		return childTitle;
	}

	public String getChildTime() {
		return childTime;
	}
	public String getId() {
		return id;
	}
}
