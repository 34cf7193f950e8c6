/*
 * Enumerates every combination of three audit stages, each in one of four states (not started, in
 * progress, done, failed), plus an unknown fallback. Each constant's index is a leading 1 followed
 * by one digit per stage in the order of the name, each digit 0 to 3. For example, DONE_ING_NOT
 * carries 1210. DocStateHelper builds these numbers and looks the matching constant up by index.
 */
package com.jd.dh.app.api.home;

public enum  DocState {
    /**
     * Index 0 fits none of the four-digit patterns; DocStateHelper.convertState(int) returns it
     * whenever no other constant's index matches.
     */
    UNKOWN(0), //未知
    NOT_NOT_NOT(1000), //未认证资质，未认证审方，未开通处方权
    NOT_NOT_ING(1001),
    NOT_NOT_DONE(1002),
    NOT_NOT_FAILED(1003),
    NOT_ING_NOT(1010),
    NOT_ING_ING(1011),
    NOT_ING_DONE(1012),
    NOT_ING_FAILED(1013),
    NOT_DONE_NOT(1020),
    NOT_DONE_ING(1021),
    NOT_DONE_DONE(1022),
    NOT_DONE_FAILED(1023),
    NOT_FAILED_NOT(1030),
    NOT_FAILED_ING(1031),
    NOT_FAILED_DONE(1032),
    NOT_FAILED_FAILED(1033),
    ING_NOT_NOT(1100), //实名待审核
    ING_NOT_ING(1101),
    ING_NOT_DONE(1102),
    ING_NOT_FAILED(1103),
    ING_ING_NOT(1110),
    ING_ING_ING(1111),
    ING_ING_DONE(1112),
    ING_ING_FAILED(1113),
    ING_DONE_NOT(1120),
    ING_DONE_ING(1121),
    ING_DONE_DONE(1122),
    ING_DONE_FAILED(1123),
    ING_FAILED_NOT(1130),
    ING_FAILED_ING(1131),
    ING_FAILED_DONE(1132),
    ING_FAILED_FAILED(1133),
    DONE_NOT_NOT(1200), // 已实名
    DONE_NOT_ING(1201),
    DONE_NOT_DONE(1202),
    DONE_NOT_FAILED(1203),
    DONE_ING_NOT(1210),
    DONE_ING_ING(1211),
    DONE_ING_DONE(1212),
    DONE_ING_FAILED(1213),
    DONE_DONE_NOT(1220),
    DONE_DONE_ING(1221),
    DONE_DONE_DONE(1222),
    DONE_DONE_FAILED(1223),
    DONE_FAILED_NOT(1230),
    DONE_FAILED_ING(1231),
    DONE_FAILED_DONE(1232),
    DONE_FAILED_FAILED(1233),
    FAILED_NOT_NOT(1300),  // 实名审核失败
    FAILED_NOT_ING(1301),
    FAILED_NOT_DONE(1302),
    FAILED_NOT_FAILED(1303),
    FAILED_ING_NOT(1310),
    FAILED_ING_ING(1311),
    FAILED_ING_DONE(1312),
    FAILED_ING_FAILED(1313),
    FAILED_DONE_NOT(1320),
    FAILED_DONE_ING(1321),
    FAILED_DONE_DONE(1322),
    FAILED_DONE_FAILED(1323),
    FAILED_FAILED_NOT(1330),
    FAILED_FAILED_ING(1331),
    FAILED_FAILED_DONE(1332),
    FAILED_FAILED_FAILED(1333);

    /**
     * Public and non-final, so callers can read it directly, but any write changes the value every
     * later lookup compares against.
     */
    public int index;
    DocState(int index){
        this.index = index;
    }
    public int getIndex(){
        return this.index;
    }
}
