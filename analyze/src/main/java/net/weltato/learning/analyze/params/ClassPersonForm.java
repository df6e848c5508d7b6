/*
 * Adds a nullable student id to the fields of ClassBaseForm.
 */
package net.weltato.learning.analyze.params;

import lombok.Data;

/**
 * 学生课堂维度表单
 */
@Data
public class ClassPersonForm extends ClassBaseForm {

    public Long studentId;
}
