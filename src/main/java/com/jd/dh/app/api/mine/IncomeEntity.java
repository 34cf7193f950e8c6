/*
 * Cash income summary for one date: total, amount actually received, and tax paid, stored as
 * floats.
 */
package com.jd.dh.app.api.mine;

public class IncomeEntity {
    public String date;
    public float total; //现金总收入
    public float real; //实收现金
    public float tax; //缴纳的税金
}
