/*
 * Fixed string identifiers for statistics events, plus one page name, laid out by screen under
 * section comments: home, quick-ask, prescribing, IM quick replies, the mine page and sharing,
 * agreements, splash screen, login, qualification and webview jumps. The string value is the
 * identifier; the field name is only a Java handle, and in several places the two differ in case
 * or wording, so match events by value. Every field is a compile-time constant, so callers inline
 * the string and must be recompiled if a value changes. The send-message id is the only value with
 * a '|' and digits, and the IM page name is non-ASCII text. Inquiry_FinishInquiry and
 * Inquiry_InquiryFinished share a Javadoc but hold distinct values.
 */
package com.jd.dh.statistics;

public class StatisticsConstants {

    /**
     * The name starts with IM_ but the value with Webview_; this and IM_URL_SECURITY_CANCEL form
     * an open and cancel pair.
     */
    public static final String IM_URL_SECURITY_OPEN = "Webview_Urlsecurity_Open";

    public static final String IM_URL_SECURITY_CANCEL = "Webview_Urlsecurity_Cancel";

    /**
     * Consult-summary ids from the IM and inquiry screens; here each value equals its field name
     * exactly, case included.
     */
    public static final String IM_ConsultSummaryCard = "IM_ConsultSummaryCard";
    public static final String Inquiry_ConsultSummaryDetails = "Inquiry_ConsultSummaryDetails";
    public static final String IM_ConsultSummary_Iknow = "IM_ConsultSummary_Iknow";

    public static final String IM_Inquiry_detail = "IM_Inquiry_detail";
    /**
     * The patient-details entry has its own value, apart from the IM_ ids, so the two entry points
     * are counted separately.
     */
    public static final String PatientDetails_ConsultSummary = "PatientDetails_ConsultSummary";
    public static final String IM_ConsultSummaryButton = "IM_ConsultSummaryButton";

    public static final String PatientDetails_ConsultSummaryDetails = "PatientDetails_ConsultSummaryDetails";

    /**
     * Rewrite has a value separate from PatientDetails_ConsultSummaryDetails, so viewing and
     * rewriting are counted apart.
     */
    public static final String PatientDetails_ConsultSummaryRewrite = "PatientDetails_ConsultSummaryRewrite";

    //发送消息成功事件ID
    public static final String IM_CHATTING_SEND_MSG_CLICK_EVENT = "JDDoctor_1555481666680|1";

    //当前模块唯一页面名称
    public static final String IM_CHATTNG_UNIQUE_PAGE_NAME = "IM页";


    //首页
    public static final String HOMEPAGE_QUICK_ASK = "HomePage_QuickAskHallClick";

    public static final String Online_Practice = "Online_Practice";

    /** -----------------------------处方章节的埋点------------------------------ */
    /**
     * 处方预览页
     */
    public static final String PRESCRIPTION_PREVIEW = "PRESCRIPTION_PREVIEW";


    /**
     * 重新开方
     */
    public static final String PRESCRIPTION_REPOST = "PRESCRIPTION_REPOST";
    /**
     * 开启处方
     */
    public static final String  Inquiry_Open_RX="Inquiry_Open_RX";
    /**
     * 开始问诊
     */
    public static final String  Inquiry_Inquirying="Inquiry_Inquirying";


    /**
     * 查询问诊单
     */
    public static final String  Inquiry_InquiryDetail="Inquiry_InquiryDetail";


    /**
     * 完成问诊
     */
    public static final String  Inquiry_FinishInquiry="Inquiry_FinishInquiry";


    /**
     * 拒绝问诊
     */
    public static final String  Inquiry_RefusedInquiry="Inquiry_RefusedInquiry";


    /**
     * 等待问诊
     */
    public static final String Inquiry_WaitingForInquiry="Inquiry_WaitingForInquiry";


    /**
     * 问诊单
     */
    public static final String Inquiry_WenzhenDan="Inquiry_WenzhenDan";

    /**
     * 完成问诊
     */
    public static final String Inquiry_InquiryFinished="Inquiry_InquiryFinished";

    /**
     *  HomePage_BannerClick
     */
    public static final String HomePage_BannerClick = "HomePage_BannerClick";

    /**
     * Home page ids: each value repeats its field name exactly, mixed case and all.
     */
    public static final String HomePage_Modify_Info = "HomePage_Modify_Info";

    public static final String HomePage_Doctor_Assistent = "HomePage_Doctor_Assistent";


    public static final String HomePage_Lijichuli = "HomePage_Lijichuli";


    public static final String HomePage_mashanghuifu = "HomePage_mashanghuifu";

    /**
     * Differs in value from Mine_JD_College, so the home and mine entries are recorded under
     * separate ids.
     */
    public static final String HomePage_JD_College = "HomePage_JD_College";

    public static final String HomePage_Contact_Custom = "HomePage_Contact_Custom";
    public static final String HomePage_My_Card = "HomePage_My_Card";
    public static final String HomePage_Rx_manage = "HomePage_Rx_manage";

    /**
     * These two share the MInternetHospital_ prefix with the quick-reply ids further down, though
     * they sit among the home page ids.
     */
    public static final String MInternetHospital_MSG_Plus_Click = "MInternetHospital_MSG_Plus_Click";
    public static final String MInternetHospital_Quick_Reply_Click = "MInternetHospital_Quick_Reply_Click";

    public static final String HomePage_Income_manager = "HomePage_Income_manager";

    public static final String HomePage_QualificationRightNow = "HomePage_QualificationRightNow";

    /**
     * Show and Click form a pair, with values matching their names.
     */
    public static final String HomePage_Popup_Show = "HomePage_Popup_Show";
    public static final String HomePage_Popup_Click = "HomePage_Popup_Click";

    //-------------------------快问-----------------
    public static final String INQUIRY_QUICK_ASK_BLANK_REFRESH_CLICK = "QuickAskBlankRefreshClick";
    /**
     * Quick-ask field names carry an upper-case INQUIRY_ prefix, but their values are CamelCase
     * without it: INQUIRY_QUICK_ASK_LIST_CLICK has the value QuickAskListClick.
     */
    public static final String INQUIRY_QUICK_ASK_SUSPENDING_REFRESH_CLICK = "QuickAskSuspendingRefreshClick";
    public static final String INQUIRY_QUICK_ASK_LIST_CLICK = "QuickAskListClick";
    /**
     * These two values differ only by the word Blank, QuickAskListBlankPage against
     * QuickAskListPage.
     */
    public static final String INQUIRY_QUICK_ASK_LIST_BLANK_PAGE = "QuickAskListBlankPage";
    public static final String INQUIRY_QUICK_ASK_LIST_PAGE = "QuickAskListPage";
    public static final String INQUIRY_QUICK_ASK_DETAIL_PAGE = "QuickAskDetailPage";
    public static final String INQUIRY_QUICK_ASK_SKIP_CLICK = "QuickAskSkipClick";
    public static final String INQUIRY_QUICK_ASK_ACCEPT_CLICK = "QuickAskAcceptClick";
    public static final String INQUIRY_QUICK_ASK_REPORT_CLICK = "QuickAskReportClick";
    public static final String INQUIRY_QUICK_ASK_TRANSFER_CLICK = "QuickAskTransferClick";
    /**
     * Submitting a transfer has its own id, distinct from QuickAskTransferClick.
     */
    public static final String INQUIRY_QUICK_ASK_TRANSFER_SUBMIT_CLICK = "QuickAskTransferSubmitClick";

    //-----------------------开处方相关-------------------
    public static final String RX_DRUG_SEARCH_BLANK_PAGE = "Drugsearchblankpage";
    /**
     * Prescribing values are lower case after the first letter, Drugsearchsuggestclick for
     * example, unlike the CamelCase around them; the blank-page value follows the same form.
     */
    public static final String RX_DRUG_SEARCH_SUGGEST_CLICK = "Drugsearchsuggestclick";
//--------------------im快捷回复------------------------
    public static final String MInternetHospital_QR_Save_Group_Click = "MInternetHospital_QR_Save_Group_Click";
    /**
     * Quick-reply ids: group and phrase each have separate add and save values, plus a phrase
     * click and an add-or-edit phrase click; names and values match.
     */
    public static final String MInternetHospital_QR_Add_Group_Click = "MInternetHospital_QR_Add_Group_Click";
    public static final String MInternetHospital_QR_Save_Phrase_Click = "MInternetHospital_QR_Save_Phrase_Click";
    public static final String MInternetHospital_QR_Add_Phrase_Click = "MInternetHospital_QR_Add_Phrase_Click";
    public static final String MInternetHospital_QR_Phrase_Click = "MInternetHospital_QR_Phrase_Click";
    public static final String MInternetHospital_QR_Add_Edit_Phrase_Click = "MInternetHospital_QR_Add_Edit_Phrase_Click";

//=================我的页面及分享相关参数=====================
    public static  final String About_Share_Click = "About_Share_Click";
    /**
     * Share ids: one click value plus two completion values told apart by Friend and Moment.
     */
    public static  final String EventPage_Share_Click = "EventPage_Share_Click";
    public static  final String EventPage_Friend_Share_Done = "EventPage_Friend_Share_Done";
    public static  final String EventPage_Moment_Share_Done = "EventPage_Moment_Share_Done";
    public static  final String Mine_Avatar_Click = "Mine_Avatar_Click";

    /**
     * Mine page ids repeat their names; Mine_My_Card and HomePage_My_Card are different values for
     * different screens.
     */
    public static  final String Mine_JD_Answer = "Mine_JD_Answer";
    public static  final String Mine_JD_College = "Mine_JD_College";
    public static  final String Mine_MineIncome = "Mine_MineIncome";
    public static  final String Mine_My_Bank_Card= "Mine_My_Bank_Card";
    public static  final String Mine_Tuwen_Price = "Mine_Tuwen_Price";
    public static  final String Mine_My_Card = "Mine_My_Card";
    public static  final String Mine_introduction_adept = "Mine_introduction_adept";
    public static  final String Mine_Patient_Reinquiry = "Mine_Patient_Reinquiry";
    public static  final String Mine_Manage_Patient = "Mine_Manage_Patient";
    public static  final String Mine_Comment = "Mine_Comment";
    public static  final String Mine_Modify_Info = "Mine_Modify_Info";
    public static  final String Mine_Setting = "Mine_Setting";
    /**
     * One MineInfo_Get_ id per profile field, avatar through introduction; because the value is
     * the id, each must be copied exactly as written.
     */
    public static  final String MineInfo_Get_Avatar = "MineInfo_Get_Avatar";
    public static  final String MineInfo_Get_Name = "MineInfo_Get_Name";
    public static  final String MineInfo_Get_Age = "MineInfo_Get_Age";
    public static  final String MineInfo_Get_Sex = "MineInfo_Get_Sex";
    public static  final String MineInfo_Get_Hospital = "MineInfo_Get_Hospital";
    public static  final String MineInfo_Get_Departent = "MineInfo_Get_Departent";
    public static  final String MineInfo_Get_Title= "MineInfo_Get_Title";
    public static  final String MineInfo_Get_introduction_adept = "MineInfo_Get_introduction_adept";
    /**
     * Setting_ ids cover about, contact, logout and service introduction, again with each value
     * equal to its name.
     */
    public static  final String Setting_About = "Setting_About";
    public static  final String Setting_Contact_Custom = "Setting_Contact_Custom";
    public static  final String Setting_Logout = "Setting_Logout";
    public static  final String Setting_Serivice_Introduction = "Setting_Serivice_Introduction";

    /**
     * Upper-case prescription ids: PRESCRIPTION_DETAIL here, with PREVIEW and REPOST above and
     * POST below, each value identical to its name.
     */
    public static final String PRESCRIPTION_DETAIL = "PRESCRIPTION_DETAIL";

    /**
     * 提交处方
     */
    public static final String PRESCRIPTION_POST = "PRESCRIPTION_POST";

    /**
     * Agreement field names use underscores but their values do not: Agreement_Notice_Click has
     * the value AgreementNoticeClick.
     */
    public static final String Agreement_Notice_Click = "AgreementNoticeClick";

    public static final String Agreement_Download_Click = "AgreementDownloadClick";

    /**
     * Select and Unselect are separate values, one for each state of the agreement choice.
     */
    public static final String Login_Agreement_Select = "LoginAgreementSelect";
    public static final String Login_Agreement_Unselect = "LoginAgreementUnselect";


//===========我的二维码相关数据===================

    public static final String My_Card_Share = "My_Card_Share";
    public static final String My_Card_Save = "My_Card_Save";

    /**
     * TuWen_Price_enter and TUWen_Save_Price differ in letter case, and each value copies its
     * name, so the exact case must be used when matching.
     */
    public static final String TuWen_Price_enter = "TuWen_Price_enter";
    public static final String TUWen_Save_Price = "TUWen_Save_Price";

//========闪屏================

    public static final String Flash_Screen_Show = "Flash_Screen_Show";

    /**
     * Flash_Screen_Click pairs with Flash_Screen_Show just above it.
     */
    public static final String Flash_Screen_Click = "Flash_Screen_Click";
    /**
     * Login ids are upper case with an _EVENT suffix; the code-request id also ends in _1 as part
     * of its value.
     */
    public static final String LOGIN_LOGIN_EVENT="LOGIN_LOGIN_EVENT";
    public static final String LOGIN_GET_MESSAGE_CODE_EVENT_1="LOGIN_GET_MESSAGE_CODE_EVENT_1";
    public static final String LOGIN_REG_EVENT="LOGIN_REG_EVENT";

    /**
     * Mixed case appears in the name and the value alike.
     */
    public static final String ONLINE_Qualification_EVENT="ONLINE_Qualification_EVENT";

    public static final String LOGIN_GET_PWD_EVENT="LOGIN_GET_PWD_EVENT";

    public static final String WEBVIEW_CERTIFY_AGREEMENT = "WEBVIEW_CERTIFY_AGREEMENT";


 //权限资质完善页面
    public static final String Qualification_Name="Qualification_Name";

    /**
     * Qualification page ids, one per field from name and avatar through the image uploads, then
     * Save and NextBtn for the two buttons.
     */
    public static final String Qualification_Avatar = "Qualification_Avatar";

    public static final String Qualification_Hospital = "Qualification_Hospital";

    public static final String Qualification_Department = "Qualification_Department";

    public static final String Qualification_Title = "Qualification_Title";

    public static final String Qualification_TitleImgs = "Qualification_TitleImgs";

    public static final String Qualification_PracticeCode = "Qualification_PracticeCode";

    public static final String Qualification_PracticeImgs = "Qualification_PracticeImgs";

    public static final String Qualification_ID_Imgs = "Qualification_ID_Imgs";

    public static final String Qualification_QualificationsImgs = "Qualification_QualificationsImgs";

    public static final String Qualification_Save = "Qualification_Save";

    public static final String Qualification_NextBtn = "Qualification_NextBtn";

    /**
     * The value differs from the name entirely and carries the JDDoctor_ prefix, like the
     * send-message id.
     */
    public static final String END_DIAG_REASON = "JDDoctor_ReasonForEnd";


    /**
     * Float icon Show and Click pair, like the popup and splash screen ids.
     */
    public static final String HomePage_FloatIcon_Show = "HomePage_FloatIcon_Show";

    public static final String HomePage_FloatIcon_Click = "HomePage_FloatIcon_Click";

    /**
     * Mine一级页面跳转使用发布日志后埋点code
     */
    // 线上执业资格证
    public static final String WEBVIEW_ONLINECERTIFY = "WEBVIEW_ONLINECERTIFY";


    // 系统消息
    public static final String WEBVIEW_JDANSWER = "WEBVIEW_JDANSWER";


    // 快问快答信息登记
    public static final String WEBVIEW_QUICKINQUIRY_INFO = "WEBVIEW_QUICKINQUIRY_INFO";

    // 账号及安全信息
    public static final String WEBVIEW_ZHANGHAOANQUAN = "WEBVIEW_ZHANGHAOANQUAN";


    // JD学院
    public static final String WEBVIEW_JDLEARN = "WEBVIEW_JDLEARN";

    // 收益明细
    public static final String WEBVIEW_INCOME_DETAIL = "WEBVIEW_INCOME_DETAIL";

    // 服务条款
    public static final String WEBVIEW_FUWUTIAOKUAN = "WEBVIEW_FUWUTIAOKUAN";

    // 首页轮播图跳转
    public static final String WEBVIEW_HOME_BANNER = "WEBVIEW_HOME_BANNER";

    // 添加京东虚户的埋点
    public static final String WEBVIEW_MYBANK_CERTIFY = "WEBVIEW_MYBANK_CERTIFY";

    // 我的银行卡
    public static final String WEBVIEW_MYBANK = "WEBVIEW_MYBANK";

    // 我的收益
    public static final String WEBVIEW_MYINCOME = "WEBVIEW_MYINCOME";

    // 联系客服---咚咚客服
    public static final String WEBVIEW_DONGDONG = "WEBVIEW_DONGDONG";

    // 医生评价
    public static final String WEBVIEW_HUANZHEPINGJIA = "WEBVIEW_HUANZHEPINGJIA";


    /**
     * WEBVIEW_ values equal their names; unlike the others in the group, this last one has no
     * label comment.
     */
    public static final String WEBVIEW_LOGIN_AGREEMENT = "WEBVIEW_LOGIN_AGREEMENT";

}
