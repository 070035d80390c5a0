/*
 * Adds an inner Vid to ResultBase describing one video, including its cover url, a float duration,
 * play auth, status, title and vid string; every field is private and read-only, and nothing here
 * assigns them, so unset strings read as null and the duration reads as zero.
 */
package com.nordania.wnwd.model.result;

/**
 * 视频vid-实体类
 */
public class VidResult extends ResultBase {

	private Vid data;

	public Vid getData() {
		return data;
	}

	public class Vid {

		private String coverUrl;
		private float duration;
		private String playAuth;
		private String status;
		private String title;
		private String vid;

		public String getCoverUrl() {
			return coverUrl;
		}

		public float getDuration() {
			return duration;
		}

		public String getPlayAuth() {
			return playAuth;
		}

		public String getStatus() {
			return status;
		}

		public String getTitle() {
			return title;
		}

		public String getVid() {
			return vid;
		}

	}
}
