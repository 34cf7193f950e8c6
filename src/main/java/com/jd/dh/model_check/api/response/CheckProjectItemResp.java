/*
 * Reply model for the projects under one index, as returned by queryInspectItem. Each ProjectItem
 * carries its code, description, price, type and a selNum count; the field names are the JSON
 * keys.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of projects under an index.
 */
public class CheckProjectItemResp implements Serializable {

    /**
     * Null when the reply has no list key, so callers must check before use.
     */
    private List<ProjectItem> list;

    public List<ProjectItem> getList() {
        return list;
    }

    public void setList(List<ProjectItem> list) {
        this.list = list;
    }

    /**
     * One project of the dictionary; selNum is how many are chosen.
     */
    public static class ProjectItem implements Serializable {

        private String arcimCode;
        private String arcimDesc;
        /**
         * The price is text, unparsed.
         */
        private String orderPrice;
        /**
         * An int type code, the same field that order lines carry.
         */
        private int inspectType;
        /**
         * A primitive int, so it starts at 0 when the reply does not send it.
         */
        private int selNum;

        public String getArcimCode() {
            return arcimCode;
        }

        public void setArcimCode(String arcimCode) {
            this.arcimCode = arcimCode;
        }

        public String getArcimDesc() {
            return arcimDesc;
        }

        public void setArcimDesc(String arcimDesc) {
            this.arcimDesc = arcimDesc;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public int getInspectType() {
            return inspectType;
        }

        public void setInspectType(int inspectType) {
            this.inspectType = inspectType;
        }

        public int getSelNum() {
            return selNum;
        }

        public void setSelNum(int selNum) {
            this.selNum = selNum;
        }

    }

}
