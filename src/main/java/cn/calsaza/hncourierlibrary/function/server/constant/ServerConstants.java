/*
 * Builds the server base address as plain HTTP from the API.IP host.
 */
package cn.calsaza.hncourierlibrary.function.server.constant;

import cn.calsaza.hncourierlibrary.function.constant.API;

/**
 * Description: 服务端地址
 */
public class ServerConstants {

    public static final String BASE_URL = "http://" + API.IP;

}
