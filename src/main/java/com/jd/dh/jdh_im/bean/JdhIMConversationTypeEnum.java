/*
 * Conversation kinds with numeric codes: single chat is 1, group chat is 2.
 */
package com.jd.dh.jdh_im.bean;

public enum  JdhIMConversationTypeEnum {
    SINGLE(1),GROUP(2);
 int type ;
 JdhIMConversationTypeEnum(int type){
     this.type = type;
 }

 public int getType(){
    return type;
 }
}
