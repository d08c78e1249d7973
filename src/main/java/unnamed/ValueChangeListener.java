/*
 * Callback that receives a new value and its previous value, in that order.
 */
package unnamed;

/**
 * 通用的值变化监听: 收到新值和变化前的值。
 */
public interface ValueChangeListener<T> {
    void onValueChange(T newValue, T oldValue);
}
