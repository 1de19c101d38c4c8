package cn.calsaza.hncourierlibrary.function.command.base;

/**
 * 命令接收者基类：真正完成工作的一方
 */
public class Receiver {
}
