/*
 * Holds a shared base address used when building avatar image locations.
 */
package com.easemob.chatuidemo;

public class Gloable {
    /*头像模板地址*/
    public static  final  String AVARTARURLTEMPLATE="http://static.carapp.example/a/";
}
