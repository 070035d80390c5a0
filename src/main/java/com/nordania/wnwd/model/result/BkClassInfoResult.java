/*
 * Adds one BkClass to ResultBase, readable only through the getter, and marks the result
 * Serializable.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.BkClass;

import java.io.Serializable;

public class BkClassInfoResult extends ResultBase implements Serializable {

	private BkClass data;

	public BkClass getData() {
		return data;
	}
}
