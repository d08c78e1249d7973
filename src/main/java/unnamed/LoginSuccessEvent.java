package unnamed;

/**
 * 登录状态变化事件；action 说明要刷新的内容（如 UPDATE_PORTRAIT、UPDATE_CHARGE），登录/退出时为空。
 */
public class LoginSuccessEvent {
    private String action;

    public LoginSuccessEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public String getMessage() {
        return action;
    }
}
