/*
 * A stored log entry with a severity level, text content and timestamps.
 */
package com.zenletia.sdk.base.bean;

public class LogData {

    public long id;
    public long creTime;
    public long modTime;

    public int level;
    public String content;
}
