package cn.calsaza.hncourierlibrary.business.event;

import cn.calsaza.hncourierlibrary.business.event.base.StoreChangeEvent;

/**
 * 友盟状态动作
 */
public class UMengEvent extends StoreChangeEvent {
}
