/*
 * Sends a "group_set" request whose body is a caller-supplied HashMap, and reports timeouts and
 * server failures to the GroupCallback service. The static block registers GroupSetFailure with
 * TcpDownFailure when the class loads. On timeout, the "modifyFiled" bits in the body choose one
 * of the name, notice or encrypt callbacks. On a server failure, the processor clears the resend
 * entry by failure id and reports through onGroupUpdate whatever bits were set. Body lists the
 * Gson field names and defaults of the settings payload.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import framework.base.util.json.JsonParser;
import framework.base.util.log.Logger;
import framework.base.user.account.info.AccountInfo;
import framework.base.service.ServiceManager;
import jd.jszt.groupmodel.group.UidItem;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.GroupCallback;
import jd.jszt.jimcore.core.tcp.core.ResendMessageStore;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;

public class TcpUpGroupSet extends BaseMessage {

    static {
        // Runs once per class load; until this class is used, group_set failures are not matched
        // by this processor.
        TcpDownFailure.register("group_set",new GroupSetFailure());
    }

    public TcpUpGroupSet(String c, String u, String a, String p, HashMap b) {
        // The pin comes from AccountInfo. The caller's HashMap must hold an Integer under
        // "modifyFiled" for onTimeout to report anything.
        super(c,u,a, AccountInfo.getPin(), null, null, "group_set", 0L, p);
        this.body = b;
    }

    @Override
    public void onTimeout(){
        // Errors while reading the bits are caught and logged, and no callback is made. Examples
        // are a body that is not a HashMap or a value that is not an Integer (ClassCastException),
        // and a missing "modifyFiled" key (NullPointerException on unboxing).
        try {
            // the modified-field bits decide which callback gets the timeout
            int modify = (int)((HashMap)body).get("modifyFiled");
            // Bits are tested in the order 0x01, 0x10, 0x80, and only the first match reports. For
            // example, modify 0x11 calls only onGroupNameSet, 0x90 calls only onGroupNoticeSet,
            // and 0x02 matches none and reports nothing.
            if((modify & 0x01) > 0){
                GroupCallback groupCallback = ServiceManager.getService(GroupCallback.class);
                if(groupCallback != null){
                    groupCallback.onGroupNameSet(EnumGroupBusiness.TIMEOUT.getValue(),
                            "group_set",  null);
                }
            }else if((modify & 0x10) > 0){
                GroupCallback groupCallback = ServiceManager.getService(GroupCallback.class);
                if(groupCallback != null){
                    groupCallback.onGroupNoticeSet(EnumGroupBusiness.TIMEOUT.getValue(),
                            "group_set",  null);
                }
            }else if((modify & 0x80) > 0){
                GroupCallback groupCallback = ServiceManager.getService(GroupCallback.class);
                if(groupCallback != null){
                    // Encrypt timeouts are reported only when neither the 0x01 nor the 0x10 bit is
                    // set.
                    groupCallback.onGroupEncryptSet(EnumGroupBusiness.TIMEOUT.getValue(),
                            "group_set",  null);
                }
            }

        }catch (Exception e){
            // Only the exception's toString is logged; the stack trace is not passed to Logger.
            Logger.error("TcpUpGroupSet", e.toString());
        }
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    /**
     * Field initializers give max 500, kind 101, approvalRule "preapproval", canSearch 0,
     * modifyFiled 1 and encrypt 0. A modifyFiled of 1 sets only bit 0x01, the bit that onTimeout
     * maps to onGroupNameSet.
     */
    public static class Body extends BaseMessage.BaseBody {

        @SerializedName("gid")
        @Expose
        public String gid;

        /**
         * created is a primitive long, so it reads 0 unless set.
         */
        @SerializedName("created")
        @Expose
        public long created;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("intro")
        @Expose
        public String intro;

        @SerializedName("nickName")
        @Expose
        public String nickName;

        @SerializedName("avatar")
        @Expose
        public String avatar;
        /**
         * 最大群成员数量
         */
        @SerializedName("max")
        @Expose
        public int max = 500;
        /**
         * 群民生码
         */
        @SerializedName("sCode")
        @Expose
        public String sCode;
        /**
         * 群类型
         */
        @SerializedName("kind")
        @Expose
        public int kind = 101;//群类型(100企业群; 101普通群)

        /**
         * 审核规则
         */
        @SerializedName("approvalRule")
        @Expose
        public String approvalRule = "preapproval";

        /**
         * 是否可以被搜索
         */
        @SerializedName("canSearch")
        @Expose
        public int canSearch = 0;

        /**
         * 群组通知
         */
        @SerializedName("notice")
        @Expose
        public String notice;

        /**
         * 修改标志
         */
        @SerializedName("modifyFiled")
        @Expose
        public int modifyFiled = 1;

        /**
         * owner nests an Owner object under "owner" and stays null unless set.
         */
        @SerializedName("owner")
        @Expose
        public Owner owner;

        /**
         * Each invitee is a UidItem serialized under "invitees".
         */
        @SerializedName("invitees")
        @Expose
        public ArrayList<UidItem> invitees;

        @SerializedName("encrypt")
        @Expose
        public int encrypt = 0;

        /**
         * Owner implements Serializable, and its two String fields map to "pin" and "app" in JSON.
         */
        public static class Owner implements Serializable {

            @SerializedName("pin")
            @Expose
            public String pin;

            @SerializedName("app")
            @Expose
            public String app;
        }
    }

    static class GroupSetFailure implements TcpDownFailure.IFailureProcessor{
        private GroupSetFailure() {}

        @Override
        public void process(TcpDownFailure tcpDownFailure) {
            Object o = tcpDownFailure.body;
            if(o instanceof TcpDownFailure.Body){
                TcpDownFailure.Body body = (TcpDownFailure.Body) o;
                // The type check repeats the registration key; a body of another type leaves the
                // store and the callbacks untouched.
                if("group_set".equals(body.type)){
                    // Cleared before the callback lookup, so this happens even when there is no
                    // GroupCallback.
                    ResendMessageStore.getInstance().remove(tcpDownFailure.id);
                    GroupCallback cb = ServiceManager.getService(GroupCallback.class);
                    if(cb != null){
                        // round-trip the failure body through JSON to get it as a map
                        Map<String, Object> map = (Map<String, Object>) JsonParser.getInstance().fromJson(
                                JsonParser.getInstance().toJson(body),
                                new GroupSetMapType(this).getType());
                        // Unlike onTimeout, this path reads no modifyFiled bits, so every
                        // group_set server error goes to onGroupUpdate.
                        cb.onGroupUpdate(EnumGroupBusiness.SERVER_ERROR.getValue(),
                                "group_set",
                                map);
                    }
                }
            }
        }
    }
}
