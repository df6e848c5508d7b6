/*
 * Adds a required class id, at least 1, to the fields inherited from SocialConnectionsForm.
 */
package net.weltato.learning.analyze.params;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ClassSocialConnectionsForm extends SocialConnectionsForm{

    @NotNull
    @DecimalMin("1")
    Long classId;
}
