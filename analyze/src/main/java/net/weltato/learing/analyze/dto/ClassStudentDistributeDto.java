package net.weltato.learing.analyze.dto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.weltato.learing.analyze.message.DimensionResultData;

/**
 * A lesson's class analysis with the student's own dimensions.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ClassStudentDistributeDto extends ClassDimensionSimpleDto {

    List<DimensionResultData> persionData;
}
