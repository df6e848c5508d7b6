package net.weltato.learing.analyze.util;

import com.we.core.common.util.Util;

import net.weltato.learing.analyze.enums.ClassroomStyleEnum;

public class ClassroomStyleUtil {

    /**
     * The style whose key is the log type; OTHER for any other type.
     */
    public static ClassroomStyleEnum getClassroomStyleByLogType(Integer type) {
        for (ClassroomStyleEnum style : ClassroomStyleEnum.values()) {
            if (Util.eq(style.intKey(), type))
                return style;
        }
        return ClassroomStyleEnum.OTHER;
    }
}
