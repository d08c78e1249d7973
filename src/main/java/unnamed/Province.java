/*
 * Immutable pair of a province code and name, both set once in the constructor.
 */
package unnamed;

/**
 * 省（地址选择的第一级）：编码与名称。
 */
public class Province {
    private final String code;
    private final String name;

    public Province(String code, String name) {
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
