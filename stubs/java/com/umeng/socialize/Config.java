/*
 * Stand-in for UMeng's share SDK: its debug switch.
 */
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
