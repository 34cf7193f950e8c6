/*
 * Body of the queryInspectIndex call; its three boxed Integer filters can each be left null.
 */
package com.jd.dh.model_check.api.request;

import java.io.Serializable;

/**
 * Asks for index nodes of one level (and parent) of one page type.
 */
public class CheckProjectReq implements Serializable {

    /**
     * Tags the page type whose index tree is requested.
     */
    private Integer bizTag;
    private Integer level;
    /**
     * Integer, whereas index ids arrive as long in CheckProjectResponse, so a node id must be
     * narrowed to fit here.
     */
    private Integer parentIndexId;

    public Integer getBizTag() {
        return bizTag;
    }

    public void setBizTag(Integer bizTag) {
        this.bizTag = bizTag;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getParentIndexId() {
        return parentIndexId;
    }

    public void setParentIndexId(Integer parentIndexId) {
        this.parentIndexId = parentIndexId;
    }

}
