/*
 * Adds a list of TaskModelItem to ResultBase, read and replaced through the getter and setter, and
 * declares the result Serializable.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.TaskModelItem;

import java.io.Serializable;
import java.util.List;

public class TaskmodelResult extends ResultBase implements Serializable {

	private List<TaskModelItem> data;

	public List<TaskModelItem> getData() {
		return data;
	}

	public void setData(List<TaskModelItem> data) {
		this.data = data;
	}
}
