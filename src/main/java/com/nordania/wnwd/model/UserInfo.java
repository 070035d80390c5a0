/*
 * Bundles a user record, a profile and a token into one object marked for Gson, and declares both
 * record types inside it. Callers build a UserInfo through one of its constructors, each of which
 * sets some of the three fields and leaves the rest null, then read or replace them through
 * getters and setters. The nested UserEntity is a static holder that can be created on its own,
 * while ProfileEntity is an inner class whose instances are tied to an enclosing UserInfo. No code
 * copies values between the user and the profile, so matching fields such as nickName can differ
 * between them.
 */
package com.nordania.wnwd.model;

import com.google.gson.annotations.Expose;

/**
 * Wrapper that pairs a user record, a profile and a token. In this file the name UserEntity means
 * the nested UserInfo.UserEntity declared below. That nested class shadows the top-level
 * com.nordania.wnwd.model.UserEntity from the same package. Every constructor and accessor here
 * takes or returns the nested type, so other code must write UserInfo.UserEntity to pass one in.
 */
public class UserInfo {

    @Expose
    private ProfileEntity profile;

    /**
     * token is filled only by the three-argument constructor or by setToken; the other
     * constructors leave it null.
     */
    @Expose
    private String token;

    /**
     * user stays null when the instance is built with the profile-only constructor.
     */
    @Expose
    private UserEntity user;

    /**
     * Stores both references as given, without null checks or copies; token stays null until
     * setToken is called.
     */
    public UserInfo(UserEntity user, ProfileEntity profile) {
        this.user = user;
        this.profile = profile;
    }

    /**
     * Returns the stored object itself, so changes made through the returned ProfileEntity are
     * seen by this UserInfo.
     */
    public ProfileEntity getProfile() {
        return profile;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the same nested UserEntity object that was stored, not a copy, and may return null
     * after the profile-only constructor.
     */
    public UserEntity getUser() {
        return user;
    }

    /**
     * Replaces the profile reference. A ProfileEntity keeps a hidden link to the UserInfo it was
     * created through, and that link does not change when the object is attached here to a
     * different UserInfo.
     */
    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    /**
     * Overwrites any token passed to the constructor, and null clears it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Accepts any nested UserEntity, null included, and leaves the profile as it was.
     */
    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing UserInfo, and
     * outside code creates one from an existing instance, for example info.new ProfileEntity().
     * Its fields are a subset of the nested UserEntity's fields: it lacks defaultKp,
     * pushChannelId, registerDate, telephone, thirdId, thirdType and the six qq, wb and wx login
     * fields.
     */
    public class ProfileEntity {
        private String aboutMe;
        /**
         * Id fields such as acceptedCollege and their name fields such as acceptedCollegeName are
         * set separately and are not checked against each other.
         */
        private Integer acceptedCollege;
        private String acceptedCollegeName;
        private Integer acceptedMajor;
        private String acceptedMajorName;
        private String birthday;
        private String firstCollegeName;
        private String firstMajorName;
        private Integer firstTargetCollege;
        private Integer firstTargetMajor;
        private Integer gender;
        private String headPicture;
        /**
         * Public, so level can be assigned directly as well as through setLevel; getLevel returns
         * whichever write came last.
         */
        public Integer level;
        private String nickName;
        private String realName;
        private String secondCollegeName;
        private String secondMajorName;
        private Integer secondTargetCollege;
        private Integer secondTargetMajor;
        private Integer sourceCollege;
        private String sourceCollegeName;
        private Integer sourceMajor;
        private String sourceMajorName;
        /**
         * This class has no getter or setter for status, so status is read and written only
         * through the public field.
         */
        public Integer status;
        private Integer testItems;
        private String userEmail;
        /**
         * An Integer, so it stays null until setUserId runs, and nothing ties it to the userId of
         * the enclosing UserInfo's user.
         */
        private Integer userId;
        private Integer userType;

        /**
         * Getters return the stored value or reference as is. String and Integer are immutable, so
         * callers cannot change the profile through these results.
         */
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

        public String getBirthday() {
            return birthday;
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

        public Integer getGender() {
            return gender;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        /**
         * Can return null when level was never set, and auto-unboxing that result to int throws
         * NullPointerException.
         */
        public Integer getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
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

        public Integer getTestItems() {
            return testItems;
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

        /**
         * Setters store the argument without checks, so null or any Integer value is accepted.
         */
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

        public void setBirthday(String birthday) {
            this.birthday = birthday;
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

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setHeadPicture(String headPicture) {
            this.headPicture = headPicture;
        }

        /**
         * Writes the same public field that other code may assign directly.
         */
        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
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

        public void setTestItems(Integer testItems) {
            this.testItems = testItems;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setUserType(Integer userType) {
            this.userType = userType;
        }
    }

    /**
     * A static nested class, so it needs no enclosing UserInfo and is created with new
     * UserInfo.UserEntity(). Unlike the top-level UserEntity, it does not implement Serializable
     * and lacks that class's about, token, focus and counter fields.
     */
    public static class UserEntity {
        private String aboutMe;
        private Integer acceptedCollege;
        private String acceptedCollegeName;
        private Integer acceptedMajor;
        private String acceptedMajorName;
        private String birthday;
        private Integer defaultKp;
        private String firstCollegeName;
        private String firstMajorName;
        private Integer firstTargetCollege;
        private Integer firstTargetMajor;
        private Integer gender;
        private String headPicture;
        /**
         * Public, so level can be written directly as well as through setLevel.
         */
        public Integer level;
        private String nickName;
        /**
         * Plain String fields such as pushChannelId and the login ids are stored and returned
         * unchanged, and nothing here checks their format.
         */
        private String pushChannelId;
        private String qqLoginId;
        private String qqLoginName;
        private String realName;
        /**
         * registerDate and birthday are Strings, so this class does no date parsing or format
         * checking.
         */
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
         * This class has no getStatus or setStatus, so status is reached only through the public
         * field, for example user.status = 1.
         */
        public Integer status;
        private String telephone;
        private Integer testItems;
        private String thirdId;
        private Integer thirdType;
        private String userEmail;
        /**
         * Independent of ProfileEntity.userId; keeping the same id in both is left to the code
         * that fills them.
         */
        private Integer userId;
        private Integer userType;
        private String wbLoginId;
        private String wbLoginName;
        private String wxLoginId;
        private String wxLoginName;

        /**
         * Getters return the stored value unchanged and may return null for any field that was
         * never set.
         */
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

        public Integer getGender() {
            return gender;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        /**
         * Reads the public level field, so it also reflects direct assignments.
         */
        public Integer getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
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
         * Setters assign without validation, and passing null returns a field to its unset state.
         */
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

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setHeadPicture(String headPicture) {
            this.headPicture = headPicture;
        }

        /**
         * Writes the same field that callers can assign directly, so the last write wins.
         */
        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public void setRealName(String realName) {
            this.realName = realName;
        }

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

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        /**
         * Any Integer is stored as given, including null or a negative number.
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

        /**
         * Each login id and name pair is two separate fields; setting wxLoginId leaves wxLoginName
         * unchanged.
         */
        public void setWxLoginId(String wxLoginId) {
            this.wxLoginId = wxLoginId;
        }

        public void setWxLoginName(String wxLoginName) {
            this.wxLoginName = wxLoginName;
        }
    }

    /**
     * Leaves profile and token null. UserInfo(ProfileEntity) also takes one argument, so a bare
     * null argument is ambiguous and does not compile; a cast such as (UserInfo.UserEntity) null
     * selects this constructor.
     */
    public UserInfo(UserEntity user) {
        this.user = user;
    }

    /**
     * The only constructor that sets all three fields at once; each is stored as given, null
     * included.
     */
    public UserInfo(UserEntity user, ProfileEntity profile, String token) {
        this.user = user;
        this.profile = profile;
        this.token = token;
    }

    /**
     * Leaves user and token null. The ProfileEntity argument must exist before this call, so as an
     * inner-class instance it was created through a different UserInfo, which remains its
     * enclosing instance.
     */
    public UserInfo(ProfileEntity profile) {
        this.profile = profile;
    }
}
