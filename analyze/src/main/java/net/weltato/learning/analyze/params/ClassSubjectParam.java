/*
 * Request parameter carrying one nullable subject id, with generated accessors.
 */
package net.weltato.learning.analyze.params;

import lombok.Data;

@Data
public class ClassSubjectParam {

    /**
     * 学科ID
     */
    public Long subjectId;
}
