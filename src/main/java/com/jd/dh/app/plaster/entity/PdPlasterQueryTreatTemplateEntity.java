/*
 * Response model for a page of treat templates, where each template carries its treatments with
 * unit, price and count. QueryTreatTemplate reports item type 2 to a multi-item list. Its showAll
 * and showEdit flags are transient, so Java serialization skips them and a restored template
 * starts with both false.
 */
package com.jd.dh.app.plaster.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the doctor's treat templates.
 */
public class PdPlasterQueryTreatTemplateEntity implements Serializable {
    /**
     * Stays null unless filled by deserialization; getList returns it unchanged, so callers must
     * handle null.
     */
    private List<QueryTreatTemplate> list;

    public List<QueryTreatTemplate> getList() {
        return list;
    }

    /**
     * A treat template; showAll and showEdit are the list's own view state.
     */
    public static class QueryTreatTemplate implements MultiItemEntity, Serializable {
        public long templateId;
        public String templateName;
        public List<QueryTreatTemplateDetail> treatDetailList;
        private transient boolean showAll;
        private transient boolean showEdit;

        public long getTemplateId() {
            return templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public List<QueryTreatTemplateDetail> getTreatDetailList() {
            return treatDetailList;
        }

        public boolean isShowAll() {
            return showAll;
        }

        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }

        public boolean isShowEdit() {
            return showEdit;
        }

        public void setShowEdit(boolean showEdit) {
            this.showEdit = showEdit;
        }

        @Override
        public int getItemType() {
            // Constant type key 2 marks every template as the same kind of item in the multi-item
            // list.
            return 2;
        }
    }

    /**
     * One treatment of a template and its count.
     */
    public static class QueryTreatTemplateDetail implements Serializable {
        public long treatId;
        public String treatName;
        public String unitName;
        public String price;
        public int times;

        public String getTreatName() {
            return treatName;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getTimes() {
            return times;
        }
    }
}
