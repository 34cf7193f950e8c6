/*
 * Serializable holder for the detail page's name, age, sex, des and date values.
 */
package com.jd.dh.app.api.inquiry;

import java.io.Serializable;

/**
 * 详情页面
 */

public class JConversation implements Serializable{

    public String name;

    public int age;

    public String sex;

    public String des;

    public String date;
}
