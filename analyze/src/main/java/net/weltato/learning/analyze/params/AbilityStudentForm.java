package net.weltato.learning.analyze.params;

import lombok.Data;
import net.weltato.learing.analyze.params.BaseForm;

/**
 * <p>学力皮肤雷达图(学生)信息录入表单</p>
 */
@Data
public class AbilityStudentForm extends BaseForm {
    // 科目id
    public long subjectId;
    // 学生id
    public long studentId;
}
