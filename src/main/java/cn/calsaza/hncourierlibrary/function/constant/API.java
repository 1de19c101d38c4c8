/*
 * Server URL constants; IP is read from the HNCourierInitial singleton when this class first
 * loads, so that singleton must be set up beforehand.
 */
package cn.calsaza.hncourierlibrary.function.constant;

import cn.calsaza.hncourierlibrary.HNCourierInitial;

public class API {
    public static final String HTTP = "http://";
    public static final String LOCATION = "include/ajax.php";
    public static final String IP = HNCourierInitial.getSingleton().getBaseIP();
    public static final String APP_CONFIG = HTTP + IP + "api/appConfig.json";
}
