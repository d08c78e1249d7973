package com.valsano.yny.beans;

/**
 * 统计项：编号、名称与数值（如第几段行程、城市与天数）
 */
public class StatVo {
    private Integer id;
    private String name;
    private float value;

    public Integer getId() {
        return id;
    }

    public StatVo setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public StatVo setName(String name) {
        this.name = name;
        return this;
    }

    public float getValue() {
        return value;
    }

    public StatVo setValue(float value) {
        this.value = value;
        return this;
    }
}
