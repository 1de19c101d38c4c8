/*
 * Store change event that carries the app configuration model to listeners.
 */
package cn.calsaza.hncourierlibrary.business.event;

import cn.calsaza.hncourierlibrary.business.event.base.StoreChangeEvent;
import cn.calsaza.hncourierlibrary.business.model.AppConfigModel;

/**
 * APP全局状态动作
 */
public class AppEvent extends StoreChangeEvent {
    /**
     * Null unless the sender fills it in.
     */
    public AppConfigModel appConfig = null;
}
