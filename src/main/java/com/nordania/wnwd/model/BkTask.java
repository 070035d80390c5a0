package com.nordania.wnwd.model;

import java.util.List;

/**
 * 班课测试结果：本人成绩与参加/未参加的成员
 */
public class BkTask {

    private Task bkTaskResult;
    private List<JoinTestMember> joinList; //已参加
    private List<JoinTestMember> unJoinList; //未参加

    public Task getBkTaskResult() {
        return bkTaskResult;
    }

    public List<JoinTestMember> getJoinList() {
        return joinList;
    }

    public List<JoinTestMember> getUnJoinList() {
        return unJoinList;
    }
}
