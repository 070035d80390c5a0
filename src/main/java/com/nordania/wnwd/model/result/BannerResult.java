package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Banner;

import java.util.List;

/**
 * 轮播图
 */
public class BannerResult extends ResultBase {

	private List<Banner> data;

	public List<Banner> getData() {
		return data;
	}
}
