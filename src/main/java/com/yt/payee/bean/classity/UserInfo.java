/*
 * Holds one int and four string fields, all public, with no methods.
 */
package com.yt.payee.bean.classity;

public class UserInfo {

    public int i;
    public String si;

    public String n;
    public String d1;
    public String s;
}
