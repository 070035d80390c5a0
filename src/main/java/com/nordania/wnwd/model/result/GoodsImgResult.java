/*
 * Adds a settable list of inner Img entries to ResultBase; each entry is a public id paired with a
 * url string.
 */
package com.nordania.wnwd.model.result;

import java.util.List;

public class GoodsImgResult extends ResultBase {

	private List<Img> data;

	public List<Img> getData() {
		return data;
	}

	public void setData(List<Img> data) {
		this.data = data;
	}

	public class Img {

		public Integer id;
		public String url;
	}

}
