/*
 * Gson data holder for a list response; the data array is mapped to Item objects, each pairing an
 * endDesc text with its endStuCode string.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IepGetEndInquireReasonListByStatus implements Serializable {

    @Expose
    @SerializedName("data")
    public ArrayList<Item> data;



    /**
     * Static nested, so Gson can build it without an enclosing IepGetEndInquireReasonListByStatus
     * instance.
     */
    public static class Item {

        @Expose
        @SerializedName("endDesc")
        public String endDesc;

        @Expose
        @SerializedName("endStuCode")
        public String endStuCode;
    }

}
