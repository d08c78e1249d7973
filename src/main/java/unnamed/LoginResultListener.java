package unnamed;

/**
 * Told how a login started by the login gate ended: code 1 a fresh login, 2 already logged in;
 * extra is the account type the server answered.
 */
public interface LoginResultListener {

    void onLoginSuccess(int code, int extra);

    void onLoginFailed(String msg);
}
