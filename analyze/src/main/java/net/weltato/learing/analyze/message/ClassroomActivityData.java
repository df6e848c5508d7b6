/*
 * Serializable bean carrying one activity log's type code, which may be null.
 */
package net.weltato.learing.analyze.message;

import java.io.Serializable;

import lombok.Data;

@Data
public class ClassroomActivityData implements Serializable {

    /**
     * 活动日志类型
     */
    Integer type;
}
