/*
 * Adds a required class id to the fields inherited from ClassSubjectParam.
 */
package net.weltato.learning.analyze.params;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ClassBaseForm extends ClassSubjectParam {

    @NotNull
    @DecimalMin(value = "1")
    public Long classId;
}
