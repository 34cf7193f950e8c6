/*
 * Serializable response for a keyword search: the outer bean wraps a list of nested ProjectDetail
 * beans, each a flat set of fields with getters and setters. No logic runs here, and nothing
 * checks or defaults a value. CheckSearchActivityVM reads the list and treats a null one as empty.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of projects found by keyword.
 */
public class CheckProjectSearchResp implements Serializable {

    /**
     * Null until set; the search view model substitutes an empty list in that case.
     */
    private List<ProjectDetail> list;

    public List<ProjectDetail> getList() {
        return list;
    }

    public void setList(List<ProjectDetail> list) {
        this.list = list;
    }

    /**
     * One project found; selectNum is how many are chosen.
     */
    public static class ProjectDetail implements Serializable {

        private String arcimCode;
        private String arcimDesc;
        /**
         * Price is kept as text, unlike the int fields below.
         */
        private String orderPrice;
        private int inspectType;
        /**
         * Primitive int, so it reads 0 when the response omits it.
         */
        private int selectNum;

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

        public int getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }

    }

}
