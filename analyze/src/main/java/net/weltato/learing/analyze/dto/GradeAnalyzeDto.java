/*
 * Carries one work's correct rate with its creation date, as a bean.
 */
package net.weltato.learing.analyze.dto;

import java.util.Date;

import lombok.Data;

@Data
public class GradeAnalyzeDto {

    long workId;

    Date createTime;

    double correctRate;
}
