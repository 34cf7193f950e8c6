/*
 * Gson model for one page of a consultation list: counts of waiting and total items, paging
 * fields, and a list of Item rows. Each Item carries ids, patient details, diagnosis and
 * prescription status codes and timing values from the server. It also has transient fields that
 * the app fills in locally.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IepGetInquireListByPin implements Serializable {

    @Expose
    @SerializedName("awaitCount")
    public int awaitCount;
    @Expose
    @SerializedName("totalCount")
    public int totalCount;
    /**
     * hasMore is an int flag rather than a boolean, so callers compare it to a number.
     */
    @Expose
    @SerializedName("hasMore")
    public int hasMore;
    @Expose
    @SerializedName("totalPage")
    public int totalPage;
    @Expose
    @SerializedName("dataList")
    public ArrayList<Item> dataList;

    public static class Item implements Serializable {
        @Expose
        @SerializedName("diagId")
        public long diagId;
        @Expose
        @SerializedName("orderId")
        public long orderId;
        @Expose
        @SerializedName("rxId")
        public long rxId;
        @Expose
        @SerializedName("pin")
        public String pin;
        @Expose
        @SerializedName("name")
        public String name;
        /**
         * The gender key is stored in the field gendar, so code must use that spelling.
         */
        @Expose
        @SerializedName("gender")
        public int gendar;
        @Expose
        @SerializedName("age")
        public int age;
        @Expose
        @SerializedName("diagDesc")
        public String diagDesc;
        @Expose
        @SerializedName("diseaseDesc")
        public String diseaseDesc;
        @Expose
        @SerializedName("timeout")
        public int timeout;
        @Expose
        @SerializedName("diagStu")
        public int diagStu;
        @Expose
        @SerializedName("rxStu")
        public int rxStu;
        @Expose
        @SerializedName("diseasePics")
        public String diseasePics;
        @Expose
        @SerializedName("businessType")
        public int businessType;
        @Expose
        @SerializedName("serviceType")
        public int serviceType;
        @Expose
        @SerializedName("app")
        public String app;
        @Expose
        @SerializedName("diagStuUpdateTime")
        public long diagStuUpdateTime;
        @Expose
        @SerializedName("appointment_time")
        public long appointment_time;
        @Expose
        @SerializedName("isRead")
        public int isRead;
        @Expose
        @SerializedName("isRxEdit")
        public int isRxEdit;
        /**
         * The server's remainTimes is stored as freeReplyCount, the same name the general-details
         * model uses.
         */
        @Expose
        @SerializedName("remainTimes")
        public int freeReplyCount;
        @Expose
        @SerializedName("notarize")
        public int notarize;
        /**
         * transient keeps these out of both Gson parsing and Java serialization. They are
         * therefore empty after a fresh parse or after deserialization and must be set locally.
         */
        public transient String lastMessage;
        public transient String lastMessageTime;
        public transient boolean lessThan24Hour;
        public transient String overTime;
        public transient long leftTime;
    }
}
