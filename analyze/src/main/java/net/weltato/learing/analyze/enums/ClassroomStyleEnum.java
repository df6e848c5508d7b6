package net.weltato.learing.analyze.enums;

/**
 * 课堂风格; OTHER stands for a log type of none of the styles.
 */
public enum ClassroomStyleEnum {
    OTHER(0),
    TEST(1),
    TOPIC(2),
    RES(3),
    SCREENINTERACTION(4),
    INCENTIVE(5);

    private final int key;

    ClassroomStyleEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
