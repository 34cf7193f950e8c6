/*
 * Wraps the patient-management service calls for the UI, one method per endpoint. Each method
 * makes one call on the shared service and returns that call's Observable after passing it through
 * transformHealthGatewayWithoutData, which comes from BaseRepository. The class keeps no state
 * apart from the service reference. Most methods pass their arguments straight through. Two
 * methods build a payload first: a map for saving a group, and a JSON request body for mass
 * messages.
 */
package com.jd.dh.app.api.yz.patient

import com.jd.dh.app.Bean.PdMassMsgRequest
import com.jd.dh.app.Bean.PdPatientMsgEntity
import com.jd.dh.app.api.ApiManager
import com.jd.dh.app.api.BaseRepository
import com.jd.dh.app.api.yz.bean.request.SavePatientToGroupRequestBean
import com.jd.dh.app.api.yz.bean.request.SendPlanToPatientListBean
import com.jd.dh.app.api.yz.bean.request.SendThingsToPatientListBean
import com.jd.dh.app.api.yz.bean.response.GroupPatientListEntity
import com.jd.dh.app.api.yz.bean.response.PatientGroupEntity
import com.jd.dh.app.api.yz.bean.response.PatientListEntity
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.api.yz.bean.response.ScanCountEntity
import com.jd.dh.app.ui.login.LoginManager
import rx.Observable

class PatientManagerRepository : BaseRepository() {

    /**
     * The service is fetched from ApiManager once, when the repository is created, and every
     * method reuses it.
     */
    private val patientManagerService: PatientManagerService = ApiManager.patientManagerService

    /**
     * 患者管理接口 患者
     */
    fun getPatientList(page: Int, pageSize: Int): Observable<PatientListEntity> {
        return transformHealthGatewayWithoutData(patientManagerService.getPatientList(page, pageSize))
    }

    fun searchPatient(keyWord: String, page: Int, pageSize: Int): Observable<ArrayList<PatientSearchEntity>> {
        return transformHealthGatewayWithoutData(patientManagerService.searchPatient(keyWord, page, pageSize))
    }

    fun batchSendSearchPatient(keyWord: String, page: Int, pageSize: Int): Observable<ArrayList<PatientSearchEntity>> {
        return transformHealthGatewayWithoutData(patientManagerService.batchSendSearchPatient(keyWord, page, pageSize))
    }

    fun getPatientGroup(): Observable<PatientGroupEntity> {
        return transformHealthGatewayWithoutData(patientManagerService.getPatientGroup())
    }

    fun getGroupPatientList(groupId:String): Observable<ArrayList<GroupPatientListEntity>> {
        return transformHealthGatewayWithoutData(patientManagerService.getPatientGroupList(groupId))
    }

    fun saveGroupPatientList(bean: SavePatientToGroupRequestBean): Observable<Boolean> {
        // The payload is a loose map, not the bean itself, so that a key can be left out depending
        // on the data.
        val map = HashMap<String, Any>()
        map["groupName"] = bean.groupName
        map["patientIds"] = bean.patientIds
        // groupId is added only when it is not 0L. With groupId 5 the map has three keys. With
        // groupId 0 only groupName and patientIds are sent.
        if (bean.groupId != 0L){
            map["groupId"] = bean.groupId
        }
        return transformHealthGatewayWithoutData(patientManagerService.saveGroupPatientList(map))
    }

    /**
     * The bean is handed to the service as it is, unlike savePatientMassMsg, which serializes its
     * request itself.
     */
    fun sendPlanToPatientList(bean: SendPlanToPatientListBean): Observable<Boolean> {
        return transformHealthGatewayWithoutData(patientManagerService.sendPlanToPatientList(bean))
    }

    fun sendThingsToPatientList(bean: SendThingsToPatientListBean):Observable<Boolean>{
        return transformHealthGatewayWithoutData(patientManagerService.sendThingsToPatientList(bean))
    }

    fun deleteGroupByIds(groupIds: String): Observable<Boolean> {
        return transformHealthGatewayWithoutData(patientManagerService.deleteGroupByIds(groupIds))
    }

    fun getPatientMassMsg(pageNum: Int, pageSize: Int): Observable<PdPatientMsgEntity> {
        return transformHealthGatewayWithoutData(patientManagerService.getMassMsg(pageNum, pageSize))
    }

    fun savePatientMassMsg(data: String, msgType: String,receiverNumber: Int, patientIds: ArrayList<Int>): Observable<Boolean> {
        // The arguments are copied into a PdMassMsgRequest, with receiverNumber passed separately
        // from the patientIds list.
        val request = PdMassMsgRequest()
        request.data = data
        request.msgType = msgType
        request.receiverNumber = receiverNumber
        request.patientIdList = patientIds
        // The request is converted to JSON with convertJson, and createRequestBody wraps that JSON
        // before it goes to saveMassMsg.
        return transformHealthGatewayWithoutData(patientManagerService.saveMassMsg(createRequestBody(convertJson(request))))
    }

    fun getScanPatientList(page: Int, pageSize: Int): Observable<PatientListEntity> {
        return transformHealthGatewayWithoutData(patientManagerService.getScanPatientList(page, pageSize))
    }

    fun getScanPatientCount(): Observable<ScanCountEntity> {
        // The doctor id is read from LoginManager on every call, so the count always uses whoever
        // is logged in at that moment.
        return transformHealthGatewayWithoutData(patientManagerService.getScanPatientCount(LoginManager.getDoctorId()))
    }

    /**
     * Unlike searchPatient, this search takes no page or pageSize arguments.
     */
    fun searchScanPatient(keyWord: String): Observable<ArrayList<PatientSearchEntity>> {
        return transformHealthGatewayWithoutData(patientManagerService.searchScanPatient(keyWord))
    }

    /**
     * 查询患者作废标识
     */
    fun getPatAnnulmentFlag(pin: String, patitentId: String): Observable<Boolean> {
        return transformHealthGatewayWithoutData(patientManagerService.getPatAnnulmentFlag(pin, patitentId))
    }
}
