/*
 * Holds one user's account, login, school-choice and activity data as a mutable bean that
 * implements Serializable. Values go in through setters, or directly into the two public fields
 * level and status, and come out through matching getters. No method computes, checks or links one
 * field to another. Reference fields start as null, and the int and boolean fields start as 0 and
 * false, so a reader cannot tell an unset count from a real zero.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field here. Each field is a String, an Integer or
 * a primitive, and all of those are serializable themselves, so an instance serializes without
 * further setup.
 */
public class UserEntity implements Serializable{
	/**
	 * about and aboutMe are two independent fields, and setting one leaves the other unchanged.
	 */
	private String about;
	private String aboutMe;
	/**
	 * Each id field such as acceptedCollege is paired with a name field such as
	 * acceptedCollegeName, but nothing here keeps them consistent: setAcceptedCollege(5) does not
	 * touch acceptedCollegeName.
	 */
	private Integer acceptedCollege;
	private String acceptedCollegeName;
	private Integer acceptedMajor;
	private String acceptedMajorName;
	/**
	 * Primitive counters default to 0 and can never hold null, unlike the Integer fields beside
	 * them.
	 */
	private int answerCount;
	private String birthday;
	private Integer defaultKp;
	private String firstCollegeName;
	private String firstMajorName;
	private Integer firstTargetCollege;
	private Integer firstTargetMajor;
	/**
	 * Defaults to false until setFocus is called, and is read through isFocus rather than a
	 * get-style accessor.
	 */
	private boolean focus;
	private int focusCount;
	private Integer gender;
	private String headPicture;
	/**
	 * level is public, so code can assign it directly and bypass setLevel; getLevel returns
	 * whatever either route wrote last.
	 */
	public Integer level;
	private String nickName;
	private int passiveFocusCount;//被关注量
	private String pushChannelId;
	private String qqLoginId;
	private String qqLoginName;
	private int questionCount;
	private String realName;
	private String registerDate;
	private String secondCollegeName;
	private String secondMajorName;
	private Integer secondTargetCollege;
	private Integer secondTargetMajor;
	private Integer sourceCollege;
	private String sourceCollegeName;
	private Integer sourceMajor;
	private String sourceMajorName;
	/**
	 * Like level, status is public, so it can be set without setStatus.
	 */
	public Integer status;
	private String telephone;
	private Integer testItems;
	private String thirdId;
	private Integer thirdType;
	private String token;
	private String userEmail;
	/**
	 * An Integer, so it stays null until setUserId is called; unboxing it to int before then
	 * throws NullPointerException.
	 */
	private Integer userId;
	private Integer userType;
	private String wbLoginId;
	private String wbLoginName;
	private String wxLoginId;
	private String wxLoginName;

	public String getAbout() {
		return about;
	}

	public String getAboutMe() {
		return aboutMe;
	}

	public Integer getAcceptedCollege() {
		return acceptedCollege;
	}

	public String getAcceptedCollegeName() {
		return acceptedCollegeName;
	}

	public Integer getAcceptedMajor() {
		return acceptedMajor;
	}

	public String getAcceptedMajorName() {
		return acceptedMajorName;
	}

	/**
	 * Returns 0 when setAnswerCount was never called, which is the same value as an explicit count
	 * of zero.
	 */
	public int getAnswerCount() {
		return answerCount;
	}

	public String getBirthday() {
		return birthday;
	}

	public Integer getDefaultKp() {
		return defaultKp;
	}

	public String getFirstCollegeName() {
		return firstCollegeName;
	}

	public String getFirstMajorName() {
		return firstMajorName;
	}

	public Integer getFirstTargetCollege() {
		return firstTargetCollege;
	}

	public Integer getFirstTargetMajor() {
		return firstTargetMajor;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public Integer getGender() {
		return gender;
	}

	public String getHeadPicture() {
		return headPicture;
	}

	/**
	 * May return null, because level starts unset; unboxing the result to int in that case throws
	 * NullPointerException.
	 */
	public Integer getLevel() {
		return level;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPassiveFocusCount() {
		return passiveFocusCount;
	}

	public String getPushChannelId() {
		return pushChannelId;
	}

	public String getQqLoginId() {
		return qqLoginId;
	}

	public String getQqLoginName() {
		return qqLoginName;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public String getRealName() {
		return realName;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getSecondCollegeName() {
		return secondCollegeName;
	}

	public String getSecondMajorName() {
		return secondMajorName;
	}

	public Integer getSecondTargetCollege() {
		return secondTargetCollege;
	}

	public Integer getSecondTargetMajor() {
		return secondTargetMajor;
	}

	public Integer getSourceCollege() {
		return sourceCollege;
	}

	public String getSourceCollegeName() {
		return sourceCollegeName;
	}

	public Integer getSourceMajor() {
		return sourceMajor;
	}

	public String getSourceMajorName() {
		return sourceMajorName;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTelephone() {
		return telephone;
	}

	public Integer getTestItems() {
		return testItems;
	}

	public String getThirdId() {
		return thirdId;
	}

	public Integer getThirdType() {
		return thirdType;
	}

	public String getToken() {
		return token;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public Integer getUserId() {
		return userId;
	}

	public Integer getUserType() {
		return userType;
	}

	public String getWbLoginId() {
		return wbLoginId;
	}

	public String getWbLoginName() {
		return wbLoginName;
	}

	public String getWxLoginId() {
		return wxLoginId;
	}

	public String getWxLoginName() {
		return wxLoginName;
	}

	/**
	 * The is prefix marks focus as a boolean property under JavaBeans naming, so bean-based tools
	 * see a property called focus.
	 */
	public boolean isFocus() {
		return focus;
	}

	/**
	 * Setters store the argument as given, with no validation; null is accepted for every String
	 * and Integer field.
	 */
	public void setAbout(String about) {
		this.about = about;
	}

	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	public void setAcceptedCollege(Integer acceptedCollege) {
		this.acceptedCollege = acceptedCollege;
	}

	public void setAcceptedCollegeName(String acceptedCollegeName) {
		this.acceptedCollegeName = acceptedCollegeName;
	}

	public void setAcceptedMajor(Integer acceptedMajor) {
		this.acceptedMajor = acceptedMajor;
	}

	public void setAcceptedMajorName(String acceptedMajorName) {
		this.acceptedMajorName = acceptedMajorName;
	}

	/**
	 * Any int is stored, negatives included; nothing clamps or checks the count.
	 */
	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDefaultKp(Integer defaultKp) {
		this.defaultKp = defaultKp;
	}

	public void setFirstCollegeName(String firstCollegeName) {
		this.firstCollegeName = firstCollegeName;
	}

	public void setFirstMajorName(String firstMajorName) {
		this.firstMajorName = firstMajorName;
	}

	public void setFirstTargetCollege(Integer firstTargetCollege) {
		this.firstTargetCollege = firstTargetCollege;
	}

	public void setFirstTargetMajor(Integer firstTargetMajor) {
		this.firstTargetMajor = firstTargetMajor;
	}

	/**
	 * focus is private, so other classes change it only through this setter.
	 */
	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

	/**
	 * Writes the same public field that callers can also assign directly.
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassiveFocusCount(int passiveFocusCount) {
		this.passiveFocusCount = passiveFocusCount;
	}

	public void setPushChannelId(String pushChannelId) {
		this.pushChannelId = pushChannelId;
	}

	public void setQqLoginId(String qqLoginId) {
		this.qqLoginId = qqLoginId;
	}

	public void setQqLoginName(String qqLoginName) {
		this.qqLoginName = qqLoginName;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * registerDate and birthday are plain Strings, and no format is parsed or enforced here.
	 */
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public void setSecondCollegeName(String secondCollegeName) {
		this.secondCollegeName = secondCollegeName;
	}

	public void setSecondMajorName(String secondMajorName) {
		this.secondMajorName = secondMajorName;
	}

	public void setSecondTargetCollege(Integer secondTargetCollege) {
		this.secondTargetCollege = secondTargetCollege;
	}

	public void setSecondTargetMajor(Integer secondTargetMajor) {
		this.secondTargetMajor = secondTargetMajor;
	}

	public void setSourceCollege(Integer sourceCollege) {
		this.sourceCollege = sourceCollege;
	}

	public void setSourceCollegeName(String sourceCollegeName) {
		this.sourceCollegeName = sourceCollegeName;
	}

	public void setSourceMajor(Integer sourceMajor) {
		this.sourceMajor = sourceMajor;
	}

	public void setSourceMajorName(String sourceMajorName) {
		this.sourceMajorName = sourceMajorName;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTestItems(Integer testItems) {
		this.testItems = testItems;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public void setThirdType(Integer thirdType) {
		this.thirdType = thirdType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	/**
	 * Passing null puts the id back in its unset state.
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public void setWbLoginId(String wbLoginId) {
		this.wbLoginId = wbLoginId;
	}

	public void setWbLoginName(String wbLoginName) {
		this.wbLoginName = wbLoginName;
	}

	public void setWxLoginId(String wxLoginId) {
		this.wxLoginId = wxLoginId;
	}

	public void setWxLoginName(String wxLoginName) {
		this.wxLoginName = wxLoginName;
	}

}
