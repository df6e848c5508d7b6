/*
 * Groups three lists of dimension key and score pairs so the three levels can be compared side by
 * side.
 */
package net.weltato.learing.analyze.dto;

import java.util.List;

import lombok.Data;
import net.weltato.learing.analyze.message.DimensionResultData;

/**
 * 本地区、本学校、本班级各维度平均分
 */
@Data
public class ClassCompareDto {

    List<DimensionResultData> districtData;

    List<DimensionResultData> schoolData;

    List<DimensionResultData> classData;
}
