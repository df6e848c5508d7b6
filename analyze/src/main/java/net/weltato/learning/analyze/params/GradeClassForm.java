/*
 * Narrows BaseForm's class and date range further by a nullable subject id.
 */
package net.weltato.learning.analyze.params;

import lombok.Data;
import net.weltato.learing.analyze.params.BaseForm;

/**
 * 班级作业成绩表单
 */
@Data
public class GradeClassForm extends BaseForm {

    public Long subjectId;
}
