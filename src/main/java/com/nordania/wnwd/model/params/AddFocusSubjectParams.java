/*
 * Mutable holder pairing a userId with subjectIds, which is a single String rather than a list, so
 * any multi-id format is left to whoever builds it.
 */
package com.nordania.wnwd.model.params;

public class AddFocusSubjectParams {
    private String subjectIds;
    private Integer userId;

    public String getSubjectIds() {
        return subjectIds;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
