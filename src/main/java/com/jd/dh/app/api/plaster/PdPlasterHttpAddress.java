/*
 * Holds the relative URL paths of the plaster treatment-plan, treatment-detail, acupoint-search
 * and template endpoints as compile-time constants. PdPlasterService passes them as annotation
 * values to Retrofit's @GET and @POST, so each one must stay a constant expression. Each path
 * begins with "/", so Retrofit resolves it against the host of the base URL and drops any path
 * segments the base URL carries.
 */
package com.jd.dh.app.api.plaster;

public class PdPlasterHttpAddress {
    //获取处方信息
    public static final String D_TREAT_PLAN_GETTREATPLANINFO = "/d/treat/plan/getTreatPlanInfo";
    //获取处方信息（不含医生）
    public static final String D_TREAT_PLAN_GET_TREAT_PLAN_INFO_EXCEPT_DOCTOR = "/d/treat/plan/getTreatPlanInfoExceptDoctor";
    //保存处方草稿
    public static final String D_TREAT_PLAN_SAVETREATPLANDRAFT = "/d/treat/plan/saveTreatPlanDraft";
    //获取处方详情
    public static final String D_TREAT_PLAN_SAVETREATPLAN = "/d/treat/plan/saveTreatPlan";
    //保存处方
    public static final String D_TREAT_PLAN_SAVETREATPLANDETAIL = "/d/treat/plan/detail/saveTreatPlanDetail";
    //搜索穴位
    public static final String D_TREAT_BASIC_GETTREATBASICINFOBYKEYBORD = "/d/treat/basic/getTreatBasicInfoListByKeyword";
    //操作模板
    public static final String D_TREAT_TEMPLATE_OPERATE_TREAT_TEMPLATE = "/d/treat/template/operateTreatTemplate";
    //分页查询模板
    public static final String D_TREAT_TEMPLATE_QUERY_TREAT_TEMPLATES_BY_PAGE = "/d/treat/template/queryTreatTemplatesByPage";
    //按id查询模板
    public static final String D_TREAT_TEMPLATE_QUERY_TREAT_TEMPLATES_BY_ID = "/d/treat/template/queryTreatTemplatesById";
    //治疗详情
    public static final String D_TREAT_PLAN_DETAIL_GET_TREAT_PLAN_DETAIL_LIST = "/d/treat/plan/detail/getTreatPlanDetailList";
    //治疗详情（不含医生pin）
    public static final String D_TREAT_PLAN_DETAIL_GET_TREAT_PLAN_DETAIL_LIST_EXCEPT_DOCTOR_PIN = "/d/treat/plan/detail/getTreatPlanDetailListExceptDoctorPin";
    //查询历史处方列表
    public static final String D_TREAT_PLAN_GET_TREAT_PLAN_LIST_BY_DOCTOR_DEPARTMENT = "/d/treat/plan/getTreatPlanListByDoctorDepartment";
    //根据doctor获取历史处方
    public static final String D_TREAT_PLAN_GET_ALL_TREAT_PLAN_LIST_BY_DOCTOR_PIN = "/d/treat/plan/getAllTreatPlanListByDoctorPin";
    //提交
    public static final String D_TREAT_PLAN_SUBMITTREATPLAN = "/d/treat/plan/submitTreatPlan";
    //撤回处方
    public static final String D_TREAT_PLAN_WITH_DRAW_TREAT_PLAN = "/d/treat/plan/withdrawTreatPlan";

}
