/*
 * Collects the relative gateway paths that YZInquireService passes to its Retrofit @GET and @POST
 * annotations. They cover inquiry lists and details, right packages, quick-reply phrases and
 * groups, history, appointment time, inquiry types, push binding and badge counts. Annotation
 * values must be compile-time constants, so each entry is a static final String literal, and
 * changing one changes the request URL of every service method that names it. The video meeting,
 * badge clearing and push sending paths are written inline in the service instead of here.
 */
package com.jd.dh.app.api.yz.inquire;

public class YZInquireHttpAddress {

    /**
     * 问诊列表查询
     */
    public static final String D_INQUIRE_LIST = "/d/diag/diagList";

    /**
     * 发送权益包
     */
    public static final String D_DIAG_SENDRIGHTPACKAGE = "/d/diag/sendRightPackage";

    /**
     *   绑定推送cid
     */
    public static final String d_user_bindCid = "/d/user/bindCid";


    /**
     * 获取问诊详情
     */
    public static final String D_DIAG_GETDIAGDETAIL = "/d/diag/getDiagDetail";


    /**
     * Right-package path that also ties the package to an inquiry; the service sends diagId,
     * patientId and packageNum as query parameters, and this is the variant the repository calls.
     */
    public static final String D_DIAG_SENDRIGHTPACKAGE_DIAG_ID = "/d/diag/sendRightPackageRelationDiagId";

    /**删除常用语*/
    public static final String D_DIAG_QUICKREPLY_DELETEBYCONTENTIDLIST = "/d/diag/quickReply/deleteByContentIdList";
    /**删除常用语分组*/
    public static final String D_DIAG_QUICKREPLY_DELETEBYGROUPIDLIST = "/d/diag/quickReply/deleteByGroupIdList";
    /**获取分组下常用语*/
    public static final String D_DIAG_QUICKREPLY_GETGROUPCONTENTLIST = "/d/diag/quickReply/getGroupContentList";
    /**获取分组*/
    public static final String D_DIAG_QUICKREPLY_GETGROUPLIST = "/d/diag/quickReply/getGroupList";
    /**重新排序常用语*/
    public static final String D_DIAG_QUICKREPLY_REORDERFORCONTENT = "/d/diag/quickReply/reOrderForContent";
    /**重新排序分组*/
    public static final String D_DIAG_QUICKREPLY_REORDERFORGROUP = "/d/diag/quickReply/reOrderForGroup";
    /**保存分组*/
    public static final String D_DIAG_QUICKREPLY_SAVEGROUP = "/d/diag/quickReply/saveGroup";
    /**保存分组下常用语*/
    public static final String D_DIAG_QUICKREPLY_SAVEGROUPCONTENT = "/d/diag/quickReply/saveGroupContent";
    /**修改常用语*/
    public static final String D_DIAG_QUICKREPLY_UPDATECONTENTBYCONTENTID = "/d/diag/quickReply/updateContentByContentId";
    /**修改常用语分组*/
    public static final String D_DIAG_QUICKREPLY_UPDATEGROUPBAMEBYID = "/d/diag/quickReply/updateGroupNameById";

    /**历史处方列表*/
    public static final String D_DIAG_HISTORYDIAGLIST = "/d/diag/historyDiagList";

    /**修改预约时间*/
    public static final String D_DIAG_UPDATE_ORDER_TIME = "/d/diag/updateOrderTime";

    /**
     * 问诊类型
     */
    public static final String D_DIAG_DIAG_TYPE_SELECT_LIST = "/d/diag/diag/diagTypeSelectList";

    /**
     * 读取未查看的诊断数量
     */
    public static final String getNewBadgeNum = "/d/diag/push/getNewBadgeNum";
}
