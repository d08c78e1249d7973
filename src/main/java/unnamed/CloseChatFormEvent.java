package unnamed;

/**
 * 线路已生成：关闭打开着的行程表单与线路对话页
 */
public class CloseChatFormEvent {
}
