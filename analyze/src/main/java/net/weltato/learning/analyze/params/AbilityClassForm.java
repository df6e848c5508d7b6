/*
 * Form extending BaseForm with a subject id, and Lombok's @Data generates its accessors.
 */
package net.weltato.learning.analyze.params;

import lombok.Data;
import net.weltato.learing.analyze.params.BaseForm;

@Data
public class AbilityClassForm extends BaseForm {

    public long subjectId;
}
