/*
 * Immutable pair of a city code and name, set once in the constructor with no null checks.
 */
package unnamed;

/**
 * 市（地址选择的第二级）：编码与名称。
 */
public class City {
    private final String code;
    private final String name;

    public City(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
