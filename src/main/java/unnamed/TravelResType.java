/*
 * Resource categories, each paired with the type string sent to the server. getValue returns the
 * declaration position.
 */
package unnamed;

/**
 * 旅游资源类型；value 与服务端资源记录的 type 对应，ALL 为全部。
 */
public enum TravelResType {
    ALL(""), HOTEL("hotel"), SITE("site"), CANTEEN("restaurant"), SHOPPING("shop"), RECREATION("play"), TRAFFIC("car");

    private final String type;

    TravelResType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return ordinal();
    }
}
