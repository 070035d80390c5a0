/*
 * Holds one task category entry: id, kpId, name, pid, sortNum and status. All are primitive except
 * name, so unset numbers read as 0 rather than null, and each has a plain getter and setter with
 * no checks.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class PreTaskClass implements Serializable {
    private int id;
    private int kpId;
    private String name;
    private int pid;
    /**
     * sortNum carries no ordering logic here; any sorting by it happens in the code that reads it.
     */
    private int sortNum;
    private int status;

    public int getKpId() {
        return kpId;
    }

    public void setKpId(int kpId) {
        this.kpId = kpId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getStatus() {
        return status;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
