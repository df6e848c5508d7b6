/*
 * Extends the class form with district and school ids, so a request must name a district, school
 * and class, each at least 1.
 */
package net.weltato.learning.analyze.params;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 班级教学对比表单
 */
@Data
public class ClassCompareForm extends ClassBaseForm {

    @NotNull
    @DecimalMin(value = "1")
    public Long districtId;

    /**
     * 学校ID
     */
    @NotNull
    @DecimalMin(value = "1")
    public Long schoolId;

}
