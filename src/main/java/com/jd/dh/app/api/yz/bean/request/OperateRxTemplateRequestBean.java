/*
 * Serializable request body describing a prescription template and its drug lines; each DrugsBean
 * repeats the template id and doctor pin and has its own operation type.
 */
package com.jd.dh.app.api.yz.bean.request;

import java.io.Serializable;
import java.util.List;

public class OperateRxTemplateRequestBean implements Serializable {
    public long rxTemplateId;// 处方组合id
    public int operateType;// 操作类型
    public int chineseHerbalType;// 中草药类型
    public String templateDesc;// 模板描述
    public String templateName;// 模板名字
    public String doctorPin;
    public int drugstoreId;
    public List<DrugsBean> drugs;


    /**
     * A static nested class, so drug lines can be built without an enclosing template instance and
     * then added to drugs.
     */
    public static class DrugsBean {
        public int operateType;// 操作类型
        public long rxTemplateId;
        public String doctorPin;
        public int drugId;// 药Id
        public String drugName;
        public String specification;
        public int specificationNum;
        public String specificationUnit;
        public int drugAmount;
        public int specialUsage;// 用法
    }
}
