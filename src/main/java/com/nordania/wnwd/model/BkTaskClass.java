/*
 * Holds one task as an ActiveInfo together with two MemberInfo lists, members who joined and
 * members who did not; there are only getters, and any of the three stays null if no value was
 * filled in.
 */
package com.nordania.wnwd.model;

import java.util.List;

public class BkTaskClass {
    private ActiveInfo bkTask;

    private List<MemberInfo> bkUserJoin;

    private List<MemberInfo> bkUserUnJoin;

    public ActiveInfo getBkTask() {
        return bkTask;
    }

    public List<MemberInfo> getBkUserJoin() {
        return bkUserJoin;
    }

    public List<MemberInfo> getBkUserUnJoin() {
        return bkUserUnJoin;
    }
}
