/*
 * Adds a settable list of inner Cate categories to ResultBase; each category holds public id,
 * name, pid and selected fields plus a group string behind accessors.
 */
package com.nordania.wnwd.model.result;

import java.util.List;

/**
 * 类别返回
 */
public class CateResultNew extends ResultBase {

	private List<Cate> data;

	/**
	 * Builds a new empty Cate on every call; because Cate is an inner class, each one is bound to
	 * this result.
	 */
	public Cate getCate() {
		return new Cate();
	}

	public List<Cate> getData() {
		return data;
	}

	public void setData(List<Cate> cate) {
		this.data = cate;
	}

	public class Cate {

		private String group;

		public Integer id;
		public String name;
		public int pid;
		public boolean selected;

		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}
	}

}
