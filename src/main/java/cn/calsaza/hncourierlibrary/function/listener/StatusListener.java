/*
 * MainActivity implements this by showing and dismissing a progress dialog the user cannot cancel.
 */
package cn.calsaza.hncourierlibrary.function.listener;

/**
 * 耗时操作的开始与结束
 */
public interface StatusListener {

    void start();

    void end();
}
