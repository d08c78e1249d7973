/*
 * Pairs each plan item code with its category name; codes are 0 and 2 to 7, and no constant has
 * code 1.
 */
package unnamed;

/**
 * 行程项的类型：code 为 PlanInfo.type 的值，name 为概览里的类别名。0（其他）和 5（景点）不计入概览的分类统计。
 */
public enum PlanType {
    OTHER(0, "其他"), CANTEEN(2, "餐厅"), HOTEL(3, "酒店"), SHOPPING(4, "购物"), SCENIC(5, "景点"),
    RECREATION(6, "娱乐"), TRAFFIC(7, "交通");

    private final int code;
    private final String name;

    PlanType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
