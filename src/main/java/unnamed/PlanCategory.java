/*
 * Each constant pairs a numeric type code with its display name; codes 0 to 6 are each used once,
 * so a code matches at most one constant.
 */
package unnamed;

/**
 * 行程项的类型（PlanInfo.type）：type 为编码，name 为总览里的名称。
 */
public enum PlanCategory {
    OTHER(0, "其他"),
    RECREATION(1, "景点"),
    CANTEEN(2, "餐厅"),
    HOTEL(3, "酒店"),
    SHOPPING(4, "购物"),
    STAY(5, "住宿"),
    TRAFFIC(6, "交通");

    private final int type;
    private final String name;

    PlanCategory(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
