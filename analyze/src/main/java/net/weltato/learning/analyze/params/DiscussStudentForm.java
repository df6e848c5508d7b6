/*
 * Carries a student id and a subject id, and each is validated to be at least 1.
 */
package net.weltato.learning.analyze.params;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;
import net.weltato.learing.analyze.params.BaseForm;

@Data
public class DiscussStudentForm extends BaseForm {

    @NotNull
    @DecimalMin("1")
    public long studentId;
    @NotNull
    @DecimalMin("1")
    public Long subjectId;

}
