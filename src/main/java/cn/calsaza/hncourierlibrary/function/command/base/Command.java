/*
 * Contract for commands: Control.doCommand calls execute with a request map and a result listener.
 */
package cn.calsaza.hncourierlibrary.function.command.base;

import cn.calsaza.hncourierlibrary.function.listener.ResultListener;

import java.util.Map;

/**
 * 命令：从request取参数，交给接收者执行，结果交给listener
 */
public interface Command {

    void execute(Map<String, Object> request, ResultListener listener);
}
