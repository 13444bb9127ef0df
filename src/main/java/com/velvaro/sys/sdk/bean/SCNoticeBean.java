/*
 * Holds a message's id, navId and time as public strings, all null until set.
 */
package com.velvaro.sys.sdk.bean;

/**
 * A message of the logged-in account, as NoticeDao keeps it.
 */
public class SCNoticeBean {
    public String id;
    public String navId;
    public String time;
}
