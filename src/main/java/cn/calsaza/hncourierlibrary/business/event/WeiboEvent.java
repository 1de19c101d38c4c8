package cn.calsaza.hncourierlibrary.business.event;

import cn.calsaza.hncourierlibrary.business.event.base.StoreChangeEvent;

/**
 * 微博状态动作
 */
public class WeiboEvent extends StoreChangeEvent {
}
