/*
 * Adds a public inner Version to ResultBase describing a release by id, name, version string,
 * build number, download url, content text and platform.
 */
package com.nordania.wnwd.model.result;

/**
 * 版本bean
 */
public class VersionResult extends ResultBase {

	public Version data;

	public class Version {

		public Integer id;
		public String name;
		public String version;
		public Integer build;
		public String url;
		public String content;
		public String platform;
	}
}
