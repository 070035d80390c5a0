/*
 * Carries the account details used for a third-party login or binding: phone or username, current
 * knowledge point, user ID, level, recommender ID, push channel, and an ID and name for each of
 * three login providers. It has getters only, so nothing in the class writes the fields; unset
 * ints read 0 and unset strings null.
 */
package com.nordania.wnwd.model;

/**
 * 微信、QQ登录,绑定的接口
 */
public class ThirdLoginUser {

    private String telephone;//用户名/电话
    private int defaultKp;//当前的知识点ID
    private int userId;
    private int level;
    private int recommendId;
    private String qqLoginId;//QQ登录ID
    private String qqLoginName;//QQ登录名
    /**
     * The wx and wb pairs follow the same ID-and-name pattern as the qq pair above; each pair is
     * separate, and any of them may be null.
     */
    private String wxLoginId;
    private String wxLoginName;
    private String wbLoginId;
    private String wbLoginName;
    private String pushChannelId;

    public int getDefaultKp() {
        return defaultKp;
    }

    public int getLevel() {
        return level;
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

    public int getRecommendId() {
        return recommendId;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getUserId() {
        return userId;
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
}
