/*
 * Plain data row for one treatment item; unit price and total price are kept as strings, the
 * amount as an int.
 */
package com.jd.dh.app.plaster.entity;

public class PdPlasterDetailEntity {
    public String  unitName;
    public String treatName;// 药名
    public long treatId;
    public String treatPrice;// 单价
    public int treatAmount;
    public String totalPrice;


}
