package com.valsano.yny.comm.http;

/**
 * What HttpRequest.getResult reads from the server's envelope: code, message, the total of a
 * paged list, and the parsed data (one bean, a list of beans, or a plain value).
 */
public class Result<T> {

    private int code;

    private String message;

    private int total;

    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The server answers 200 on success; any other code carries its reason in message.
     */
    public boolean isSuccess() {
        return code == HttpRequest.SUCCESS;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
