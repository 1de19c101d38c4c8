package cn.calsaza.hncourierlibrary.business.event;

import cn.calsaza.hncourierlibrary.business.event.base.StoreChangeEvent;

/**
 * 微信状态动作
 */
public class WeChatEvent extends StoreChangeEvent {
}
