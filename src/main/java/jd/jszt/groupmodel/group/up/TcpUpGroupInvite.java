/*
 * Sends a "group_invite" request and reports both its timeout and its server error through the
 * same onGroupUpdate callback on the GroupCallback service. Class initialization registers
 * GroupInviteFailure with TcpDownFailure. onTimeout sends TIMEOUT with a null map. The processor
 * first removes the request from ResendMessageStore by failure id, then sends SERVER_ERROR with
 * the failure body as a map. Body gives the Gson field names of the invite payload.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import framework.base.util.json.JsonParser;
import framework.base.user.account.info.AccountInfo;
import framework.base.service.ServiceManager;
import jd.jszt.groupmodel.group.UidItem;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.GroupCallback;
import jd.jszt.jimcore.core.tcp.core.ResendMessageStore;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;

public class TcpUpGroupInvite extends BaseMessage {


    static {
        // Executed once per class load; until then this processor is not registered under the
        // invite key.
        TcpDownFailure.register("group_invite",new GroupInviteFailure());
    }

    public TcpUpGroupInvite(String c, String u, String a, String p, HashMap b) {
        // Only c, u, a and p come from the caller. The pin is filled in from AccountInfo, the type
        // string is fixed, and 0L is passed in the slot after it.
        super(c,u,a, AccountInfo.getPin(), null, null, "group_invite", 0L, p);
        this.body = b;
    }

    @Override
    public void onTimeout(){
        GroupCallback cb = ServiceManager.getService(GroupCallback.class);
        if(cb != null){
            // Other requests in this package also report through onGroupUpdate, so the
            // "group_invite" string is the only thing in this call that identifies the invite.
            cb.onGroupUpdate(EnumGroupBusiness.TIMEOUT.getValue(),
                    "group_invite",null);
        }
    }

    @Override
    public boolean supportTimeout() {
        return true;//提供超时时间
    }

    public static class Body extends BaseMessage.BaseBody {

        @SerializedName("gid")
        @Expose
        public String gid;

        @SerializedName("nickName")
        @Expose
        public String nickName;

        /**
         * Each invitee is a UidItem serialized under the "invitees" key.
         */
        @SerializedName("invitees")
        @Expose
        public ArrayList<UidItem> invitees;

        @SerializedName("invitation")
        @Expose
        public String invitation;
    }

    /**
     * Handles failures whose body type is "group_invite".
     */
    static class GroupInviteFailure implements TcpDownFailure.IFailureProcessor{
        /**
         * The constructor is private, so instances come only from within the enclosing class, here
         * its static block.
         */
        private GroupInviteFailure() {}

        @Override
        public void process(TcpDownFailure tcpDownFailure) {
            Object o = tcpDownFailure.body;
            if(o instanceof TcpDownFailure.Body){
                TcpDownFailure.Body body = (TcpDownFailure.Body) o;
                if("group_invite".equals(body.type)){
                    // The resend entry is dropped whether or not a callback exists.
                    ResendMessageStore.getInstance().remove(tcpDownFailure.id);
                    GroupCallback cb = ServiceManager.getService(GroupCallback.class);
                    if(cb != null){
                        // round-trip the failure body through JSON to get it as a map
                        Map<String, Object> map = (Map<String, Object>) JsonParser.getInstance().fromJson(
                                JsonParser.getInstance().toJson(body),
                                new GroupInviteMapType(this).getType());
                        cb.onGroupUpdate(EnumGroupBusiness.SERVER_ERROR.getValue(),
                                "group_invite",
                                map);
                    }
                }
            }
        }
    }

}
