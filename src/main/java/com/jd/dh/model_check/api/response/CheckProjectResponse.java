/*
 * Reply model for one node of the project index tree, returned in lists by queryInspectIndex.
 * Besides the id and name it has a boolean select and an int backgroundType, which default to
 * false and 0 when the reply omits them.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;

/**
 * One index node of the project dictionary (first or second level).
 */
public class CheckProjectResponse implements Serializable {

    /**
     * A long id, while CheckProjectReq.parentIndexId is an Integer, so a node id must be narrowed
     * to query its children.
     */
    private long id;
    private String indexName;
    /**
     * A primitive boolean, so it starts false unless the reply or the caller sets it.
     */
    private boolean select;
    /**
     * An int code; its values are not interpreted here.
     */
    private int backgroundType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

}
