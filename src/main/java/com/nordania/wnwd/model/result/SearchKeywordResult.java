/*
 * Adds a list of SearchKeyword entries to ResultBase behind a getter and setter, and declares the
 * result Serializable.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.SearchKeyword;

import java.io.Serializable;
import java.util.List;

public class SearchKeywordResult extends ResultBase implements Serializable {

	private List<SearchKeyword> data;

	public List<SearchKeyword> getData() {
		return data;
	}

	public void setData(List<SearchKeyword> data) {
		this.data = data;
	}
}
