package com.drabelix.app.model.entity.poc;

/**
 * 性别. MALE must stay first and FEMALE second: pickers and parcels use the positions in
 * values().
 */
public enum Sex {
    MALE("M", "男"),
    FEMALE("F", "女");

    /**
     * 接口使用的性别代码
     */
    public final String code;
    /**
     * 显示名称
     */
    public final String name;

    Sex(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
