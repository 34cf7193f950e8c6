package jd.cdyjy.inquire.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.tools.ErpInfoGet;

/**
 * 把IM核心服务的通知转成界面的"local.notify"本地广播
 */
public final class CoreBroadcasts {

    public final static String EVENT_REMINDER_UPDATE = "reminder_update";
    public final static String EVENT_AUDIT_RESULT = "audit_result";

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    public static void sendServiceConnected(Context context) {
        BCLocaLightweight.notifyConnectedCoreService(context);
    }

    public static void sendServiceDisconnected(Context context) {
        BCLocaLightweight.notifyDisconnectCoreService(context);
    }

    public static void sendContactInfo(ErpInfoGet.ResultPack result, TbContactInfo info) {
        send(BCLocaLightweight.createGetContactInfoIntent(result, info));
    }

    public static void sendContactInfoList(ErpInfoGet.ResultPack result, ArrayList<TbContactInfo> infos) {
        send(BCLocaLightweight.createGetContactInfoIntent2(result, infos));
    }

    public static void sendReminderUpdate(int reminderId, String reminderTime) {
        Intent intent = new Intent(BCLocaLightweight.ACTION);
        intent.putExtra(BCLocaLightweight.KEY_EVENT, EVENT_REMINDER_UPDATE);
        intent.putExtra(BCLocaLightweight.KEY_VALUE, reminderId);
        intent.putExtra(BCLocaLightweight.KEY_VALUE2, reminderTime);
        send(intent);
    }

    public static void sendAuditResult(int result, int auditState, String refuseReason) {
        Intent intent = new Intent(BCLocaLightweight.ACTION);
        intent.putExtra(BCLocaLightweight.KEY_EVENT, EVENT_AUDIT_RESULT);
        intent.putExtra(BCLocaLightweight.KEY_RESULT, result);
        intent.putExtra(BCLocaLightweight.KEY_VALUE, auditState);
        intent.putExtra(BCLocaLightweight.KEY_MSG, refuseReason);
        send(intent);
    }
}
