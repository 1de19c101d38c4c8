package cn.calsaza.hncourierlibrary.function.event;

/**
 * 已查看订单详情，关闭新订单通知
 */
public class EventOnViewDetail {
}
