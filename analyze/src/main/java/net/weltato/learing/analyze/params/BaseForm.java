/*
 * Adds a nullable class id to TimeForm's optional date range.
 */
package net.weltato.learing.analyze.params;

import lombok.Data;

@Data
public class BaseForm extends TimeForm {

    public Long classId;
}
