package cn.calsaza.hncourierlibrary.business.event.base;

/**
 * Store状态变化事件的基类
 */
public class StoreChangeEvent {
}
