package unnamed;

/**
 * Posted after a login, a logout and a change of the user's data (action "UPDATE_PORTRAIT");
 * screens showing the user refresh on it.
 */
public class LoginSuccessEvent {

    private String action;

    public String getAction() {
        return action;
    }

    public LoginSuccessEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public String getMessage() {
        return action;
    }
}
