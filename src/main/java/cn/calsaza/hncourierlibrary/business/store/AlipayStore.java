/*
 * Reacts to the pay action by registering an "aliPay" handler on the web view bridge. When the
 * page calls it, the JSON payload is parsed into a PayInfoModel. Its orderInfo and the activity go
 * into a request map, and an AlipayCommand runs through control. The status listener brackets the
 * command, and the result string goes back to the page.
 */
package cn.calsaza.hncourierlibrary.business.store;

import cn.calsaza.hncourierlibrary.business.actions.AlipayAction;
import cn.calsaza.hncourierlibrary.business.model.PayInfoModel;
import cn.calsaza.hncourierlibrary.business.store.base.Store;
import cn.calsaza.hncourierlibrary.function.command.AlipayCommand;
import cn.calsaza.hncourierlibrary.function.listener.ResultListener;
import cn.calsaza.hncourierlibrary.function.receiver.AlipayReceiver;
import cn.calsaza.hncourierlibrary.function.util.Logger;
import cn.calsaza.hncourierlibrary.uiplatform.webview.BridgeHandler;
import cn.calsaza.hncourierlibrary.uiplatform.webview.CallBackFunction;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AlipayStore extends Store<AlipayAction> {

    @Override
    public void onAction(AlipayAction action) {
        // The base store sees every action first; only the pay type gets extra handling here, and
        // other types just fall through.
        super.onAction(action);
        switch (action.getType()){
            case "type_alipay_pay":
                pay();
                break;
        }
    }

    private void pay() {

        //支付宝支付
        webView.registerHandler("aliPay", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {

                // Started before parsing, so it is ended only when the command reports a result.
                statusListener.start();

                //解析参数

                PayInfoModel payInfoModel=JSON.parseObject(data,PayInfoModel.class);

                //发送命令
                Map<String,Object> request=new HashMap<>();
                request.put("activity",activity);
                request.put("orderInfo",payInfoModel.orderInfo);

                // A fresh command and receiver are built for every page call, so separate payments
                // share no command state.
                control.doCommand(new AlipayCommand(new AlipayReceiver()), request, new ResultListener<String>() {
                    @Override
                    public void onResult(String result) {

                        //返回支付结果
                        statusListener.end();
                        Logger.i("alipay result : "+result);
                        function.onCallBack(result);
                    }
                });

            }

        });
    }

}
