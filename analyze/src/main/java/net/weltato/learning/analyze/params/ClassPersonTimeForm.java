/*
 * Adds optional begin and end dates to ClassPersonForm's student selection.
 */
package net.weltato.learning.analyze.params;

import java.util.Date;

import lombok.Data;

/**
 * 学生课堂分布表单
 */
@Data
public class ClassPersonTimeForm extends ClassPersonForm {

    public Date beginTime;

    public Date endTime;
}
