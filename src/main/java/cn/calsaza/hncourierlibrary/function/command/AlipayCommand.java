/*
 * Adapts the generic Command call to AlipayReceiver.pay. It pulls the Activity and the order
 * string out of the request map by key and hands them, together with the listener, to the
 * receiver.
 */
package cn.calsaza.hncourierlibrary.function.command;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Command;
import cn.calsaza.hncourierlibrary.function.listener.ResultListener;
import cn.calsaza.hncourierlibrary.function.receiver.AlipayReceiver;

import java.util.Map;

/**
 * 支付宝支付命令
 */
public class AlipayCommand implements Command {

    private final AlipayReceiver receiver;

    public AlipayCommand(AlipayReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void execute(Map<String, Object> request, ResultListener listener) {
        // A missing key yields null, and a value of the wrong type throws ClassCastException here.
        Activity activity = (Activity) request.get("activity");
        String orderInfo = (String) request.get("orderInfo");
        receiver.pay(activity, orderInfo, listener);
    }
}
