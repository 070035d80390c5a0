/*
 * Adds a public list of ClassInfo to ResultBase, accessed directly.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.ClassInfo;

import java.util.List;

public class ClassResult extends ResultBase {

	public List<ClassInfo> data;
}
