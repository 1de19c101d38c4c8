package cn.calsaza.hncourierlibrary.business.event;

import cn.calsaza.hncourierlibrary.business.event.base.StoreChangeEvent;

/**
 * QQ状态动作
 */
public class QQEvent extends StoreChangeEvent {
}
