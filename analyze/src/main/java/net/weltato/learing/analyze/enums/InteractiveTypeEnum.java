/*
 * Maps each interaction kind to the integer code used for it; intKey returns that code, from 1 to
 * 5.
 */
package net.weltato.learing.analyze.enums;

/**
 * 互动类型: the interactive_type of discussion records.
 */
public enum InteractiveTypeEnum {
    REPLY(1),
    OPUS(2),
    COMMENT(3),
    APPRAISE(4),
    FLOWER(5);

    private final int key;

    InteractiveTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
