/*
 * Sends a "group_member_delete" request and reports its failures to the GroupCallback service.
 * Loading the class registers GroupMemberDeleteFailure with TcpDownFailure. A timeout goes to
 * onGroupMemberDelete with a null map. A server failure, matched by body type, first drops the
 * request's entry from ResendMessageStore and then goes to onGroupUpdate with the failure body as
 * a map. A listener therefore has to watch both callbacks to see every outcome of this request.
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

public class TcpUpGroupMemberDelete extends BaseMessage {

    static {
        // Runs once when the class is initialized; before that, failures with this type are not
        // matched by this processor.
        TcpDownFailure.register("group_member_delete",new GroupMemberDeleteFailure());
    }

    public TcpUpGroupMemberDelete(String c,String u,String a,String p,HashMap b) {
        // The pin slot is filled from AccountInfo, and the caller's HashMap is assigned as the
        // body unchanged.
        super(c,u,a, AccountInfo.getPin(), null, null, "group_member_delete", 0L, p);
        this.body = b;
    }

    @Override
    public void onTimeout(){
        GroupCallback cb = ServiceManager.getService(GroupCallback.class);
        if(cb != null){
            // Timeouts are reported through onGroupMemberDelete, unlike the server-failure path
            // below.
            cb.onGroupMemberDelete(EnumGroupBusiness.TIMEOUT.getValue(),
                    "group_member_delete",null);
        }
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    public static class Body extends BaseMessage.BaseBody {

        @SerializedName("gid")
        @Expose
        public String gid;

        @SerializedName("nickName")
        @Expose
        public String nickName;

        /**
         * Each entry is a UidItem serialized under the "members" key.
         */
        @SerializedName("members")
        @Expose
        public ArrayList<UidItem> members;
    }

    static class GroupMemberDeleteFailure implements TcpDownFailure.IFailureProcessor{
        private GroupMemberDeleteFailure() {}

        @Override
        public void process(TcpDownFailure tcpDownFailure) {
            Object o = tcpDownFailure.body;
            if(o instanceof TcpDownFailure.Body){
                TcpDownFailure.Body body = (TcpDownFailure.Body) o;
                // Failures of another type are ignored here even though this processor is only
                // registered for this key.
                if("group_member_delete".equals(body.type)){
                    // Removal by failure id comes before the callback lookup, so it also happens
                    // when no GroupCallback is registered.
                    ResendMessageStore.getInstance().remove(tcpDownFailure.id);
                    GroupCallback cb = ServiceManager.getService(GroupCallback.class);
                    if(cb != null){
                        // round-trip the failure body through JSON to get it as a map
                        Map<String, Object> map = (Map<String, Object>) JsonParser.getInstance().fromJson(
                                JsonParser.getInstance().toJson(body),
                                new GroupMemberDeleteMapType(this).getType());
                        // Server errors for this request go to onGroupUpdate with
                        // "group_member_delete" as the tag, not to onGroupMemberDelete.
                        cb.onGroupUpdate(EnumGroupBusiness.SERVER_ERROR.getValue(),
                                "group_member_delete",
                                map);
                    }
                }
            }
        }
    }
}
