/*
 * Response model for a list of article notices: a count plus data entries, each carrying content,
 * creator, video, publication and label fields, along with the author as a DoctorBean.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.util.List;

public class NoticeListBean {
    public int count;
    public List<NoticeBean> data;


    /**
     * A non-static inner class, so each NoticeBean keeps a reference to an enclosing
     * NoticeListBean, and code creating one directly needs an outer instance.
     */
    public class NoticeBean{
        public String content;
        public long id;

        public String creator;//创建人
        public String creatorName;
        public String departmentName;
        public int videoDuration;//时长
        public String videoPlayUrl;//视频链接地址
        public String videoImageUrl;//视频图片地址
        public int articleSource;//文章来源
        public int articleType;//文章类型
        public String firstSubmitTime;//首次发布时间
        public long bizId;

        public int badge;//小角标
        public String title;//标题
        public String summary;//摘要
        public String titlePicUrl;//封面图
        public String reprintedFrom;//转载来源
        public int creatorType;//创建人类型
        public int articleStatus;//文章状态
        public String submitTime;//提交时间
        public int pv;

        /**
         * labelIds is a single string, while labelNames is a list of strings.
         */
        public String labelIds;//标签ID
        public List<String> labelNames;//标签名
        public DoctorBean doctor;
    }
}
