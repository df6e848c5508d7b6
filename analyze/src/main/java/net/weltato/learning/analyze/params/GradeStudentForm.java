/*
 * Adds a nullable student id to the class grade form's subject, class and date fields.
 */
package net.weltato.learning.analyze.params;

import lombok.Data;

/**
 * 学生作业成绩表单
 */
@Data
public class GradeStudentForm extends GradeClassForm {

    public Long studentId;
}
