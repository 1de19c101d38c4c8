/*
 * Mutable holder for one public orderInfo string, with no accessors or checks.
 */
package cn.calsaza.hncourierlibrary.business.model;

/**
 * 支付信息，orderInfo为支付宝订单串
 */
public class PayInfoModel {

    public String orderInfo;

}
