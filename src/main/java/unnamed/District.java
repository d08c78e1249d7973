/*
 * Immutable pair of a district code and a display name, both set once in the constructor.
 */
package unnamed;

/**
 * 区县（地址选择的第三级）：编码与名称。
 */
public class District {
    private final String code;
    private final String name;

    public District(String code, String name) {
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
