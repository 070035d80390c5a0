/*
 * Adds a settable list of inner CateType items to ResultBase; each item exposes a public id and
 * name and keeps its check flag behind isCheck and setCheck.
 */
package com.nordania.wnwd.model.result;

import java.util.List;

public class CateTypeResult extends ResultBase {

	private List<CateType> data;

	public List<CateType> getData() {
		return data;
	}

	public void setData(List<CateType> data) {
		this.data = data;
	}

	public class CateType {

		public Integer id;
		public String name;
		private boolean isCheck;

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

	}
}
