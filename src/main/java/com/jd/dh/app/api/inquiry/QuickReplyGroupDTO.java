/*
 * Serializable model of one doctor's quick-reply group and the reply texts inside it, plus a UI
 * selection flag at both levels. Getters substitute defaults for missing values. Selection reads
 * false, ids read 0, and a null content list reads as a fresh empty ArrayList. That list is not
 * stored back, so items added to it are lost while the field stays null. Weight and text getters
 * return the raw, possibly null, values.
 */
package com.jd.dh.app.api.inquiry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuickReplyGroupDTO implements Serializable{
    private Long groupId;
    private String doctorPin;
    private String groupName;
    private Integer weight;
    private List<QuickReplyContentDTO> quickReplyContentList;
    /**
     * Boxed so an absent value stays null; isSelected() turns that into false.
     */
    private Boolean isSelected;

    /**
     * Returns Boolean rather than boolean but never null.
     */
    public Boolean isSelected() {
        return isSelected == null ? false : isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * One reply text in a group, with the same null-to-default getters as the enclosing class.
     */
    public static class QuickReplyContentDTO implements Serializable {
        private Long commonContentId;
        private String doctorPin;
        private Long groupId;
        private String commonContent;
        private Integer weight;
        private Boolean isSelected;

        public Boolean isSelected() {
            return isSelected == null ? false : isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public Long getCommonContentId() {
            // The ternary promotes the int 0 to long, so a missing id comes back as 0L.
            return commonContentId == null ? 0 : commonContentId;
        }

        public void setCommonContentId(Long commonContentId) {
            this.commonContentId = commonContentId;
        }

        public String getDoctorPin() {
            return doctorPin;
        }

        public void setDoctorPin(String doctorPin) {
            this.doctorPin = doctorPin;
        }

        public Long getGroupId() {
            return groupId == null ? 0 :groupId;
        }

        public void setGroupId(Long groupId) {
            this.groupId = groupId;
        }

        public String getCommonContent() {
            return commonContent;
        }

        public void setCommonContent(String commonContent) {
            this.commonContent = commonContent;
        }

        /**
         * No default here, unlike the ids, so callers must handle a null weight before unboxing.
         */
        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }
    }

    public Long getGroupId() {
        return groupId == null ? 0 : groupId;
    }

    public void setGroupId(Long groupId) {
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

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * Returns a new list on each call while the field is null; call setQuickReplyContentList to
     * keep additions.
     */
    public List<QuickReplyContentDTO> getQuickReplyContentList() {
        return quickReplyContentList == null ? new ArrayList<>() : quickReplyContentList;
    }

    public void setQuickReplyContentList(List<QuickReplyContentDTO> quickReplyContentList) {
        this.quickReplyContentList = quickReplyContentList;
    }
}
