/*
 * Event payload whose setter returns the event itself, so it can be built and posted in one
 * expression.
 */
package unnamed;

/**
 * 线路已生成、行程表单关闭或订单变化：打开着的表单与线路对话页关闭，各列表重新加载。type 说明来由（1 找搭子已发布并支付，2 攻略已出价支付）。
 */
public class CloseChatFormEvent {
    private int type;

    public int getType() {
        return type;
    }

    public CloseChatFormEvent setType(int type) {
        this.type = type;
        return this;
    }
}
