/*
 * Adds a nullable kpId to MyInfoCommonParams; it has only the implicit constructor.
 */
package com.nordania.wnwd.model.params;

public class MyFavorParams extends MyInfoCommonParams {

    private Integer kpId;

    public Integer getKpId() {
        return kpId;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }
}
