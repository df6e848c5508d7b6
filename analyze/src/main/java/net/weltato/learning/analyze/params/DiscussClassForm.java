/*
 * Adds a nullable subject id to BaseForm's class id and date range.
 */
package net.weltato.learning.analyze.params;

import lombok.Data;
import net.weltato.learing.analyze.params.BaseForm;

/**
 * 班级互动表单
 */
@Data
public class DiscussClassForm extends BaseForm {

    public Long subjectId;
}
