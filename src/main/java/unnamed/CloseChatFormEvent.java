package unnamed;

/**
 * 线路已生成、行程表单关闭或订单变化：打开着的表单与线路对话页关闭，各列表重新加载。不带数据。
 */
public class CloseChatFormEvent {
}
