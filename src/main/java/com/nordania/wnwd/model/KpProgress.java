/*
 * Describes one node of a tree of progress entries: the node's counts of complete and total items,
 * its name, id and level, and child nodes of the same type held in kpProgressChildren. A whole
 * tree is walked by recursing through getKpProgressChildren.
 */
package com.nordania.wnwd.model;

import java.util.List;

public class KpProgress {
    /**
     * isExpand and hasChildren are plain flags stored as given. hasChildren is not derived from
     * kpProgressChildren, so the two can disagree unless callers keep them in step.
     */
    private boolean isExpand;
    private Integer completeItems;
    private boolean hasChildren;
    private Integer kpId;
    private String kpName;
    private List<KpProgress> kpProgressChildren;
    private int level;
    private Integer totalItems;

    public Integer getCompleteItems() {
        return completeItems;
    }


    public Integer getKpId() {
        return kpId;
    }

    public String getKpName() {
        return kpName;
    }

    public List<KpProgress> getKpProgressChildren() {
        return kpProgressChildren;
    }

    public int getLevel() {
        return level;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setCompleteItems(Integer completeItems) {
        this.completeItems = completeItems;
    }


    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }


    public void setKpName(String kpName) {
        this.kpName = kpName;
    }


    public void setKpProgressChildren(List<KpProgress> kpProgressChildren) {
        this.kpProgressChildren = kpProgressChildren;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }


}
