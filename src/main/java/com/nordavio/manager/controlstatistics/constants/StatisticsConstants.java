/*
 * Holds fixed strings for the statistics client: a project code, the device OS type, and a
 * signature rule.
 */
package com.nordavio.manager.controlstatistics.constants;

public class StatisticsConstants {
    public final static String APP_PJCODE="YOUR_APP_PJCODE";//客户端
    public final static String DEVICE_OS="android";//系统类型
    public final static String NEW_APP_SIGNATURE_RULE="YOUR_SIGNATURE_RULE";   //token
}
