/*
 * Sends the "group_roster_get" request and turns its timeout and server-failure outcomes into
 * onGroupRoster calls on the GroupCallback service. The static block ties GroupGetRosterFailure to
 * this type string in TcpDownFailure. onTimeout reports TIMEOUT with no data. The processor drops
 * the resend entry and reports SERVER_ERROR with the failure body converted to a map. When no
 * GroupCallback is registered, both outcomes are silent.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import framework.base.util.json.JsonParser;
import framework.base.user.account.info.AccountInfo;
import framework.base.service.ServiceManager;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.GroupCallback;
import jd.jszt.jimcore.core.tcp.core.ResendMessageStore;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;

public class TcpUpGroupGetRoster extends BaseMessage{
    static {
        // Registration happens on class initialization, so roster failures are not matched by this
        // processor until the class is first used.
        TcpDownFailure.register("group_roster_get",new GroupGetRosterFailure());
    }

    public TcpUpGroupGetRoster(String c, String u, String a, String p, HashMap b) {
        // The pin argument to the base constructor is read from AccountInfo each time a request is
        // built, and the HashMap b becomes the body directly.
        super(c,u,a, AccountInfo.getPin(), null, null, "group_roster_get", 0L, p);
        this.body = b;
    }

    @Override
    public void onTimeout(){
        GroupCallback cb = ServiceManager.getService(GroupCallback.class);
        if(cb != null){
            cb.onGroupRoster(EnumGroupBusiness.TIMEOUT.getValue(),
                    "group_roster_get",null);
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

        /**
         * Because ver is a primitive long, it holds 0 unless it is set.
         */
        @SerializedName("ver")
        @Expose
        public long ver;

    }

    static class GroupGetRosterFailure implements TcpDownFailure.IFailureProcessor{
        private GroupGetRosterFailure() {}

        @Override
        public void process(TcpDownFailure tcpDownFailure) {
            Object o = tcpDownFailure.body;
            if(o instanceof TcpDownFailure.Body){
                TcpDownFailure.Body body = (TcpDownFailure.Body) o;
                // Only failures whose body type matches the registered key are handled; anything
                // else falls through with no side effects.
                if("group_roster_get".equals(body.type)){
                    // Removal happens before the callback lookup, so the store is cleared even
                    // when nothing is listening.
                    ResendMessageStore.getInstance().remove(tcpDownFailure.id);
                    GroupCallback cb = ServiceManager.getService(GroupCallback.class);
                    if(cb != null){
                        // round-trip the failure body through JSON to get it as a map
                        Map<String, Object> map = (Map<String, Object>) JsonParser.getInstance().fromJson(
                                JsonParser.getInstance().toJson(body),
                                new GroupGetRosterMapType(this).getType());
                        cb.onGroupRoster(EnumGroupBusiness.SERVER_ERROR.getValue(),
                                "group_roster_get",
                                map);
                    }
                }
            }
        }
    }
}
