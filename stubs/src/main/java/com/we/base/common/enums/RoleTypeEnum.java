// Stand-in for the maker's role enum (com.we.base.common.enums), with the member called.
package com.we.base.common.enums;

public enum RoleTypeEnum {
    TEACHER(2);

    private final int key;

    RoleTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
