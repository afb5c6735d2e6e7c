/*
 * Holds shared string constants: a key value and an event identifier.
 */
package com.brirator.note.utils;

public class Constants {

    public static final String BAIDU_KEY = "YOUR_BAIDU_KEY";

    public static final String EVENT_UPDATE = "EVENT_UPDATE";

}
