/*
 * Adds a public inner Sign to ResultBase carrying a person's registration details, such as contact
 * handles, schooling, cet4 and cet6 values, targets and birthday; since Sign is an inner class,
 * creating one needs a SignResult instance.
 */
package com.nordania.wnwd.model.result;

public class SignResult extends ResultBase {

	public Sign data;

	// 定义内部类，SignResult.Sign
	public class Sign {
		public Integer id;
		public String name;
		public Integer sex;
		public Integer userId;
		public String qq;
		public String wx;
		public Integer regClass;
		public Integer cet4;
		public Integer cet6;
		public String major;
		public String phone;
		public String college;
		public String targetCollege;
		public String targetMajor;
		public String birthday;
	}

}
