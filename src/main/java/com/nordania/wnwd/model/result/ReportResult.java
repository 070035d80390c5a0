/*
 * Adds a public list of Report to ResultBase, accessed directly.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Report;

import java.util.List;

public class ReportResult extends ResultBase {

	public List<Report> data;
}
