/*
 * Two modes with no codes or fields; callers compare the constant itself.
 */
package unnamed;

/**
 * 打开旅游资源详情的用途：查看，或在选择资源时查看。
 */
public enum PlayOpType {
    VIEW, SELECT
}
