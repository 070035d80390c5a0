/*
 * Holds a user's profile: nickname, level, gender, birthday, email, head picture, about text, exam
 * job, exam city and type, school, and several college and major pairs. Each pair is kept twice,
 * once as an Integer id such as sourceCollege and once as a display name such as
 * sourceCollegeName. The two are stored separately and never derived from each other, so setting
 * one does not update the other. Every field has a plain getter and setter with no checks.
 */
package com.nordania.wnwd.model;

/**
 * 个人信息
 */

public class ProfileEntity {

    // 用户Id
    private Integer userId;
    // 用户昵称
    private String nickName;
    /**
     * testItems is a boxed Integer, null until set, while level just below is a primitive int that
     * reads as 0.
     */
    private Integer testItems;
    // 用户等级
    private int level;
    private String examJob;
    // 用户关于自己的介绍
    private String aboutMe;
    // 是男生还是女生
    private Integer gender;
    // 用户的生日
    private String birthday;
    /**
     * userEmail is stored as given; nothing here checks its format.
     */
    private String userEmail;

    //头像
    private String headPicture;

    /**
     * The id fields declared further down are named with Target (firstTargetCollege) while these
     * name fields are not (firstCollegeName), so search for both spellings when changing either.
     * Changing one side leaves the other as it was.
     */
    private String sourceCollegeName;

    private String sourceMajorName;

    private String firstCollegeName;

    private String firstMajorName;

    private String secondCollegeName;

    private String secondMajorName;

    private String acceptedCollegeName;

    private String acceptedMajorName;
    /**
     * examCityName sits beside the Integer examCity declared further down, and the two are set
     * independently.
     */
    private String examCityName;
    private String school;
    /**
     * userType, like the other Integer fields, reads as null until set, so callers unboxing it
     * must check for null.
     */
    private Integer userType;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getExamCityName() {
        return examCityName;
    }

    public void setExamCityName(String examCityName) {
        this.examCityName = examCityName;
    }

    public String getAcceptedCollegeName() {
        return acceptedCollegeName;
    }

    public void setAcceptedCollegeName(String acceptedCollegeName) {
        this.acceptedCollegeName = acceptedCollegeName;
    }

    public String getAcceptedMajorName() {
        return acceptedMajorName;
    }

    public void setAcceptedMajorName(String acceptedMajorName) {
        this.acceptedMajorName = acceptedMajorName;
    }

    public String getSourceCollegeName() {
        return sourceCollegeName;
    }

    public void setSourceCollegeName(String sourceCollegeName) {
        this.sourceCollegeName = sourceCollegeName;
    }

    public String getSourceMajorName() {
        return sourceMajorName;
    }

    public void setSourceMajorName(String sourceMajorName) {
        this.sourceMajorName = sourceMajorName;
    }

    public String getFirstCollegeName() {
        return firstCollegeName;
    }

    public void setFirstCollegeName(String firstCollegeName) {
        this.firstCollegeName = firstCollegeName;
    }

    public String getFirstMajorName() {
        return firstMajorName;
    }

    public void setFirstMajorName(String firstMajorName) {
        this.firstMajorName = firstMajorName;
    }

    public String getSecondCollegeName() {
        return secondCollegeName;
    }

    public void setSecondCollegeName(String secondCollegeName) {
        this.secondCollegeName = secondCollegeName;
    }

    public String getSecondMajorName() {
        return secondMajorName;
    }

    public void setSecondMajorName(String secondMajorName) {
        this.secondMajorName = secondMajorName;
    }

    /**
     * Returns the stored id only; it does not look up or match sourceCollegeName.
     */
    public Integer getSourceCollege() {
        return sourceCollege;
    }

    public void setSourceCollege(Integer sourceCollege) {
        this.sourceCollege = sourceCollege;
    }

    public Integer getSourceMajor() {
        return sourceMajor;
    }

    public void setSourceMajor(Integer sourceMajor) {
        this.sourceMajor = sourceMajor;
    }

    public Integer getFirstTargetCollege() {
        return firstTargetCollege;
    }

    public void setFirstTargetCollege(Integer firstTargetCollege) {
        this.firstTargetCollege = firstTargetCollege;
    }

    public Integer getFirstTargetMajor() {
        return firstTargetMajor;
    }

    public void setFirstTargetMajor(Integer firstTargetMajor) {
        this.firstTargetMajor = firstTargetMajor;
    }

    public Integer getSecondTargetCollege() {
        return secondTargetCollege;
    }

    public void setSecondTargetCollege(Integer secondTargetCollege) {
        this.secondTargetCollege = secondTargetCollege;
    }

    public Integer getSecondTargetMajor() {
        return secondTargetMajor;
    }

    public void setSecondTargetMajor(Integer secondTargetMajor) {
        this.secondTargetMajor = secondTargetMajor;
    }

    public Integer getAcceptedCollege() {
        return acceptedCollege;
    }

    public void setAcceptedCollege(Integer acceptedCollege) {
        this.acceptedCollege = acceptedCollege;
    }

    public Integer getAcceptedMajor() {
        return acceptedMajor;
    }

    public void setAcceptedMajor(Integer acceptedMajor) {
        this.acceptedMajor = acceptedMajor;
    }

    /**
     * These ids are declared after the accessors that use them, which Java allows for fields, and
     * all of them start as null.
     */
    private Integer sourceCollege;
    private Integer sourceMajor;
    private Integer firstTargetCollege;
    private Integer firstTargetMajor;
    private Integer secondTargetCollege;
    private Integer secondTargetMajor;
    private Integer acceptedCollege;
    private Integer acceptedMajor;
    /**
     * examCity and examType are boxed codes with no range check here.
     */
    private Integer examCity;
    private Integer examType;

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public Integer getExamCity() {
        return examCity;
    }

    public void setExamCity(Integer examCity) {
        this.examCity = examCity;
    }

    public Integer getExamType() {
        return examType;
    }

    public void setExamType(Integer examType) {
        this.examType = examType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getTestItems() {
        return testItems;
    }

    /**
     * getLevel returns a primitive int, the only number in this class that is not boxed, so it
     * cannot signal a missing level and reads 0 when unset.
     */
    public int getLevel() {
        return level;
    }

    public String getExamJob() {
        return examJob;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public Integer getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTestItems(Integer testItems) {
        this.testItems = testItems;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExamJob(String examJob) {
        this.examJob = examJob;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
