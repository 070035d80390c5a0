/*
 * Adds a list of inner BkReportDemo entries to ResultBase; each entry carries only a name, which
 * is exposed through a getter.
 */
package com.nordania.wnwd.model.result;

import java.util.List;

public class BkReportDemoResult extends ResultBase {

	private List<BkReportDemo> data;

	public List<BkReportDemo> getData() {
		return data;
	}

	public class BkReportDemo {

		private String name;

		public String getName() {
			return name;
		}
	}

}
