/*
 * One group row in the seven-day list: a date label plus the entries under it.
 */
package com.obdatec.android.controllers.fragments.news;

import java.util.List;

/**
 * 一天的分组：日期标签和当天的条目
 */
public class GroupEntity {

	private String groupName;
	private List<ChildEntity> childEntities;

	public GroupEntity(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Null until setChildEntities is called; MyAdapter counts a null list as zero children.
	 */
	public List<ChildEntity> getChildEntities() {
		return childEntities;
	}

	public void setChildEntities(List<ChildEntity> childEntities) {
		this.childEntities = childEntities;
	}
}
