/*
 * Read-only address with a title, a detail and coordinates. Its fields have only getters, and the
 * map screen's tests supply them as JSON under the same four names.
 */
package cn.calsaza.hncourierlibrary.nativeui.map.model;

/**
 * 地址信息，lat与lng为数字字符串
 */
public class AddressInfo {

    private String addrTitle;
    private String addrDetail;
    private String lat;
    private String lng;

    public String getAddrTitle() {
        return addrTitle;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
