/*
 * Quick-reply group model using primitive ints, with a group status and created/modified strings
 * that QuickReplyGroupDTO lacks. Missing numeric fields simply stay 0 rather than null, so absent
 * and zero look the same. The content list getter returns whatever is stored, including null, with
 * no empty-list default. The nested QuickReplyContentListBean mirrors the group's shape for each
 * reply text. It adds its own status and timestamps, and it does not implement Serializable.
 */
package com.jd.dh.app.api.inquiry;

import java.io.Serializable;
import java.util.List;

public class QuickReplyGroupDTOBean implements Serializable{

    /**
     * An int, while QuickReplyGroupDTO uses Long; moving an id between the two models needs an
     * explicit conversion.
     */
    private int groupId;
    private String doctorPin;
    private String groupName;
    private int weight;
    /**
     * A raw status code kept as received; nothing here gives its values meaning.
     */
    private int groupStatus;
    /**
     * Kept as strings, so no date parsing or time-zone handling happens in this class.
     */
    private String created;
    private String modified;
    private List<QuickReplyContentListBean> quickReplyContentList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getDoctorPin() {
        return doctorPin;
    }

    public void setDoctorPin(String doctorPin) {
        this.doctorPin = doctorPin;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * May return null when the list was never set; check before iterating.
     */
    public List<QuickReplyContentListBean> getQuickReplyContentList() {
        return quickReplyContentList;
    }

    public void setQuickReplyContentList(List<QuickReplyContentListBean> quickReplyContentList) {
        this.quickReplyContentList = quickReplyContentList;
    }

    /**
     * One reply text in a group; groupId here is meant to match the enclosing group's groupId, but
     * nothing enforces it.
     */
    public static class QuickReplyContentListBean {
        private int commonContentId;
        private String doctorPin;
        private int groupId;
        private String commonContent;
        private int weight;
        /**
         * A raw per-text status code, separate from the group's groupStatus.
         */
        private int commonContentStatus;
        private String created;
        private String modified;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getDoctorPin() {
            return doctorPin;
        }

        public void setDoctorPin(String doctorPin) {
            this.doctorPin = doctorPin;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getCommonContentId() {
            return commonContentId;
        }

        public void setCommonContentId(int commonContentId) {
            this.commonContentId = commonContentId;
        }

        public int getCommonContentStatus() {
            return commonContentStatus;
        }

        public void setCommonContentStatus(int commonContentStatus) {
            this.commonContentStatus = commonContentStatus;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getCommonContent() {
            return commonContent;
        }

        public void setCommonContent(String commonContent) {
            this.commonContent = commonContent;
        }

        public String getModified() {
            return modified;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }
    }

}
