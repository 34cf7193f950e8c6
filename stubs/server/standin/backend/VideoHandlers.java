/* Stand-in for the backend's services of video and phone inquiry, quick inquiry and welfare gifts (not available). */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video call's sign, status and meeting answers are InquiryHandlers' (/d/diag/video/...). Here:
 * the submitted prescriptions of a patient, as the grab-order screens list them.
 */
class VideoHandlers {

    VideoHandlers(BackendServer s) {
        Db db = s.db;
        s.on("/d/prescription/historyPrescriptionList", r -> {
            r.doctor();
            long patientId = r.lng("patientId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rx : db.table("rx")) {
                if ((patientId <= 0 || rx.has("patientId") && rx.get("patientId").getAsLong() == patientId)
                        && rx.get("rxStatus").getAsInt() == RxHandlers.SUBMITTED) {
                    out.add(rx);
                }
            }
            return Db.pageOf(out, r.num("pageNum", 1), r.num("pageSize", 10));
        });
    }
}
