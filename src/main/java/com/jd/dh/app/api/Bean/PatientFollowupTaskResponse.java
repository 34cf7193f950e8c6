/*
 * Describes one follow-up task for a patient. Two methods turn its numeric taskType and taskStatus
 * codes into Chinese text labels. Both return an empty string for codes they do not know.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientFollowupTaskResponse {

    /**
     * 医生Pin
     */
    @Expose
    @SerializedName("doctorPin")
    public String doctorPin;

    /**
     * 患者Id
     */
    @Expose
    @SerializedName("patientId")
    public long patientId;

    /**
     * 任务类型:1量表;2问诊单;3患教资料;4提醒事项;5随访计划
     */
    @Expose
    @SerializedName("taskType")
    public int taskType;

    /**
     * 任务状态:1未开始;2进行中;3已完成
     */
    @Expose
    @SerializedName("taskStatus")
    public int taskStatus;

    /**
     * 将taskType映射为文本
     *
     * @return String
     */
    public String mapTaskTypeById() {
        // Starts as "" rather than null, so any taskType outside 1–5 yields an empty label that
        // can be shown without a null check.
        String s = "";
        switch (taskType) {
            case 1:
                s = "量表";
                break;
            case 2:
                s = "问诊单";
                break;
            case 3:
                s = "患教资料";
                break;
            case 4:
                s = "提醒事项";
                break;
            case 5:
                s = "随访计划";
                break;
            // Unknown codes land here, including 0 when taskType was absent from the JSON, and
            // they keep the empty string.
            default:
        }
        return s;
    }

    /**
     * 将taskStatus映射为文本
     *
     * @return String
     */
    public String mapTaskStatusById() {
        // Covers status codes 1–3 only; for example, taskStatus 2 yields "进行中", and any other
        // value yields "".
        String s = "";
        switch (taskStatus) {
            case 1:
                s = "未开始";
                break;
            case 2:
                s = "进行中";
                break;
            case 3:
                s = "已完成";
                break;
            default:
        }
        return s;
    }
}
