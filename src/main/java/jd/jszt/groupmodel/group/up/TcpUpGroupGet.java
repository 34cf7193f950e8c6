/*
 * Builds the outgoing "group_get" request and reports its two failure outcomes to the
 * GroupCallback service through onGroupGet. Loading the class registers GroupGetFailure with
 * TcpDownFailure under the same type string. A timeout arrives through onTimeout with a null map.
 * A server failure goes through the processor, which clears the resend entry by failure id and
 * passes the failure body on as a map. Both paths do nothing when ServiceManager returns no
 * GroupCallback.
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
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.GroupCallback;
import jd.jszt.jimcore.core.tcp.core.ResendMessageStore;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;

public class TcpUpGroupGet extends BaseMessage {

    static {
        // Runs once, when the class is initialized, so failures of this type are matched by this
        // processor only after the class has been loaded, for example by its first construction.
        TcpDownFailure.register("group_get",new GroupGetFailure());
    }

    public TcpUpGroupGet(String c,String u,String a,String p,HashMap b) {
        // The sender pin is read from AccountInfo at construction time, not taken from the
        // arguments, and the caller's HashMap becomes the body as given rather than a Body
        // instance.
        super(c,u,a, AccountInfo.getPin(), null, null, "group_get", 0L, p);
        this.body = b;
    }

    @Override
    public void onTimeout(){
        GroupCallback cb = ServiceManager.getService(GroupCallback.class);
        if(cb != null){
            // A timeout carries no server data, so the map argument is null.
            cb.onGroupGet(EnumGroupBusiness.TIMEOUT.getValue(),
                    "group_get",null);
        }
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    public static class Body extends BaseMessage.BaseBody {
        @SerializedName("type")
        @Expose
        public int type;

        @SerializedName("gids")
        @Expose
        public ArrayList<String> gids;
    }

    static class GroupGetFailure implements TcpDownFailure.IFailureProcessor{
        private GroupGetFailure() {}

        @Override
        public void process(TcpDownFailure tcpDownFailure) {
            Object o = tcpDownFailure.body;
            if(o instanceof TcpDownFailure.Body){
                TcpDownFailure.Body body = (TcpDownFailure.Body) o;
                // The type is checked again even though the processor was registered under this
                // key, so a failure of another type passed here is ignored with no side effects.
                if("group_get".equals(body.type)){
                    // The pending entry is removed by the failure's id before the callback lookup,
                    // so it is cleared even when no GroupCallback is registered.
                    ResendMessageStore.getInstance().remove(tcpDownFailure.id);
                    GroupCallback cb = ServiceManager.getService(GroupCallback.class);
                    if(cb != null){
                        // round-trip the failure body through JSON to get it as a map
                        Map<String, Object> map = (Map<String, Object>) JsonParser.getInstance().fromJson(
                                JsonParser.getInstance().toJson(body),
                                new GroupGetMapType(this).getType());
                        cb.onGroupGet(EnumGroupBusiness.SERVER_ERROR.getValue(),
                                "group_get",
                                map);
                    }
                }
            }
        }
    }

}
