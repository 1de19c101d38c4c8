/*
 * Holds app-wide startup settings: the host used to build service URLs and the guide-page and
 * launch-page background drawables. One shared instance is reached through getSingleton, and
 * callers read or write its fields directly through the setters and getters.
 */
package cn.calsaza.hncourierlibrary;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 初始化配置类
 */
public class HNCourierInitial {
    /**
     * Stays null until setBaseIP succeeds, so getBaseIP returns null before then.
     */
    private String mBaseIP;

    private Drawable mGuideDrawable;// 引导页背景图
    private Drawable mLaunchDrawable;// 启动页背景图

    private HNCourierInitial() {
    }

    public static final HNCourierInitial getSingleton() {
        return HNCourierInitialHolder.HN_COURIER_INITIAL;
    }

    /**
     * The JVM initializes this holder only on the first getSingleton call, so the instance is
     * built lazily and only once.
     */
    private static class HNCourierInitialHolder {
        private static final HNCourierInitial HN_COURIER_INITIAL = new HNCourierInitial();
    }

    /**
     * 设置域名，不能为空
     */
    public void setBaseIP(String baseIP) {
        // TextUtils.isEmpty rejects both null and "", and the previous host is kept when it
        // throws.
        if (TextUtils.isEmpty(baseIP)) {
            throw new NullPointerException("域名不能为空！");
        }
        this.mBaseIP = baseIP;
    }

    public String getBaseIP() {
        return mBaseIP;
    }

    /**
     * 引导页背景图
     */
    public void setGuideDrawable(Drawable guideDrawable) {
        this.mGuideDrawable = guideDrawable;
    }

    public Drawable getGuideDrawable() {
        return mGuideDrawable;
    }

    public void setLaunchDrawable(Drawable launchDrawable) {
        this.mLaunchDrawable = launchDrawable;
    }

    public Drawable getLaunchDrawable() {
        return mLaunchDrawable;
    }
}
