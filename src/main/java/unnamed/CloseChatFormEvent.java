package unnamed;

/**
 * 行程表单关闭或订单变化：收到后各列表重新加载。不带数据。
 */
public class CloseChatFormEvent {
}
