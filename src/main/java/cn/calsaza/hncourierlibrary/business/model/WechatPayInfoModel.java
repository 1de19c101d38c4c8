/*
 * Wraps one PayInfoModel in the public orderInfo field, null until set.
 */
package cn.calsaza.hncourierlibrary.business.model;

public class WechatPayInfoModel {

    public PayInfoModel orderInfo = null;

}
