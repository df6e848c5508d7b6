package net.weltato.learing.analyze.dto;

import java.util.List;

import lombok.Data;
import net.weltato.learing.analyze.message.DimensionResultData;

/**
 * One lesson's class analysis; beginTime is the formatted text.
 */
@Data
public class ClassDimensionSimpleDto {

    Long classroomId;

    String beginTime;

    List<DimensionResultData> dimensionDatas;
}
