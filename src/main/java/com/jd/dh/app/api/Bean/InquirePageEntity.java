package com.jd.dh.app.api.Bean;

import java.util.List;

public class InquirePageEntity {
    //总页数
    private int totalPage;
    //处理中问诊数

    private int todoDiagNum;
    //未读问诊数

    private int doingDiagNum;
    //已完成问诊数

    private int finishedDiagNum;
    //翻页索引

    private int pageNo;
    //总数

    private int totalCount;
    //每页个数

    private int pageSize;
    /**
     *  数据库返回字段 下面字段
     */
    //当前页码
    private int pageNum;
    //起始行
    private int startRow;
    //数据总数
    private int total;
    // 数据页数
    private int pages;
    //下一页
    private int nextPage;
    //上一页
    private int prePage;

    private int size;

    private DiagCount diagCount;
    /**
     *  resultList
     */
    private List<InquireBean> list;
    //问诊列表
    private List<InquireBean> data;

    public class DiagCount{
        private int evaluateNum;
        private int patientNum;
        private int rxNum;
        private int unReadNum;
        private int waitNum;
        public int unreadFinishDiagCount;

        public void setEvaluateNum(int evaluateNum) {
            this.evaluateNum = evaluateNum;
        }

        public int getEvaluateNum() {
            return evaluateNum;
        }

        public void setPatientNum(int patientNum) {
            this.patientNum = patientNum;
        }

        public int getPatientNum() {
            return patientNum;
        }

        public void setRxNum(int rxNum) {
            this.rxNum = rxNum;
        }

        public int getRxNum() {
            return rxNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setWaitNum(int waitNum) {
            this.waitNum = waitNum;
        }

        public int getWaitNum() {
            return waitNum;
        }
    }

    /**
     * Reads and writes pageNum, shared with getPageNum and setPageNum; no accessor touches the
     * pageNo field.
     */
    public int getPageNo() {
        return pageNum;
    }

    public void setPageNo(int pageNo) {
        this.pageNum = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Same total field as getTotal, so setTotalCount also changes what getTotalPage computes.
     */
    public int getTotalCount() {
        return total;
    }

    public void setTotalCount(int totalCount) {
        this.total = totalCount;
    }

    /**
     * Computed from total and pageSize, not the stored totalPage, counting a last partial page:
     * total 25 with pageSize 10 gives 3. A pageSize of 0 returns 0 instead of throwing
     * ArithmeticException.
     */
    public int getTotalPage() {
        if (pageSize == 0) return 0;
        return (total + pageSize - 1) / pageSize;
    }

    /**
     * Stores totalPage, which getTotalPage ignores.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns diagCount.waitNum, or 0 when diagCount is null; setTodoDiagNum writes a field this
     * getter never reads.
     */
    public int getTodoDiagNum() {
        return diagCount == null ? 0 : diagCount.waitNum;
    }

    public void setTodoDiagNum(int todoDiagNum) {
        this.todoDiagNum = todoDiagNum;
    }

    /**
     * Returns diagCount.unReadNum, or 0 without a diagCount; setDoingDiagNum does not affect it.
     */
    public int getDoingDiagNum() {
        return diagCount == null ? 0 : diagCount.unReadNum;
    }

    public void setDoingDiagNum(int doingDiagNum) {
        this.doingDiagNum = doingDiagNum;
    }

    public int getFinishedDiagNum() {
        return finishedDiagNum;
    }

    /**
     * Unlike getFinishedDiagNum, which returns the stored finishedDiagNum, this reads
     * diagCount.unreadFinishDiagCount and gives 0 when diagCount is null.
     */
    public int getCompleteDiagNum(){
        return diagCount == null ? 0 : diagCount.unreadFinishDiagCount;
    }



    public void setFinishedDiagNum(int finishedDiagNum) {
        this.finishedDiagNum = finishedDiagNum;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * getData, setData, getList and setList all share list; Gson puts a JSON data key into the
     * data field, which none of them read.
     */
    public List<InquireBean> getData() {
        return list;
    }

    public void setData(List<InquireBean> data) {
        this.list = data;
    }

    public DiagCount getDiagCount() {
        return diagCount;
    }

    public void setDiagCount(DiagCount diagCount) {
        this.diagCount = diagCount;
    }

    public List<InquireBean> getList() {
        return list;
    }

    public void setList(List<InquireBean> list) {
        this.list = list;
    }
}
