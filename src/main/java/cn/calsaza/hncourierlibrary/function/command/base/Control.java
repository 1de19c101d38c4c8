/*
 * Invoker that runs a command by calling its execute directly on the caller's thread, with no
 * queuing or error handling of its own.
 */
package cn.calsaza.hncourierlibrary.function.command.base;

import cn.calsaza.hncourierlibrary.function.listener.ResultListener;

import java.util.Map;

/**
 * 命令控制器
 */
public class Control {

    public void doCommand(Command command, Map<String, Object> request, ResultListener listener) {
        command.execute(request, listener);
    }
}
