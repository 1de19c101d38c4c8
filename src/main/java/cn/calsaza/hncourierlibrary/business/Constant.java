/*
 * Global preference key, the courier page URL built from the configured host, and distinct
 * activity request codes.
 */
package cn.calsaza.hncourierlibrary.business;

import cn.calsaza.hncourierlibrary.HNCourierInitial;

/**
 * 全局常量
 */
public class Constant {

    public static final String HN_SETTING = "hn_setting";
    /**
     * Built once when Constant is first loaded, so setBaseIP must run before that; otherwise the
     * host reads "null".
     */
    public static final String HTML_HN_COURIER = "http://" + HNCourierInitial.getSingleton().getBaseIP() + "?service=waimai&do=courier";

    public static final int CODE_PICK_PIC = 999;
    public static final int CODE_PICK_PIC_5 = 998;
    public static final int CODE_SCAN_RESULT = 997;

}
