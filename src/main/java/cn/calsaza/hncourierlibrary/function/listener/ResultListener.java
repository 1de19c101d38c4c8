/*
 * Single callback that receives a command's result; AlipayReceiver delivers it on the main thread.
 */
package cn.calsaza.hncourierlibrary.function.listener;

/**
 * 命令结果回调
 */
public interface ResultListener<T> {

    void onResult(T result);
}
