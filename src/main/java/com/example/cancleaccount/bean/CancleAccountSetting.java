/*
 * Static, mutable settings for the account-cancellation module: the log tag, a landscape-layout
 * switch and the logout endpoint.
 */
package com.example.cancleaccount.bean;

/**
 * 注销模块的设置
 */
public class CancleAccountSetting {

    public static String TAG = "CancleAccount";

    /**
     * 为true时使用横屏布局
     */
    public static boolean orientation = false;

    /**
     * 账号服务的注销地址
     */
    public static String logoutUrl = "http://127.0.0.1:8086/account/logout";
}
