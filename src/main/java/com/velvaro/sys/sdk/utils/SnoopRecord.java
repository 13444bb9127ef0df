/*
 * Keeps an in-memory, newest-first list of operations with their HH:mm:ss times, and renders it as
 * text.
 */
package com.velvaro.sys.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SnoopRecord {

    /**
     * 当前操作的顺位记录，值是操作顺位描述 以倒序记录
     */
    private static List<String> snoopRecords = new ArrayList<String>();

    /**
     * 插入一条记录 当前精确到秒
     * @param record
     */
    public static void insertSnoopRecord(String record){
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        // The record goes in first and the time second, both at index 0, so each pair reads time
        // then record. After A at 10:00:00 and B at 10:00:05, the list is [10:00:05, B, 10:00:00,
        // A].
        snoopRecords.add(0, record);
        snoopRecords.add(0, time);
    }

    public static String getSnoopFormatString(){
        StringBuilder text = new StringBuilder();
        // Steps two at a time. The list only grows in pairs, so i+1 is always in range, and each
        // entry prints as a time line, a record line and a blank line.
        for (int i = 0; i < snoopRecords.size(); i++, i++) {
            text.append(snoopRecords.get(i) + "\n");
            text.append( snoopRecords.get(i+1) + "\n");
            text.append("\n");
        }
        return text.toString();
    }



}
