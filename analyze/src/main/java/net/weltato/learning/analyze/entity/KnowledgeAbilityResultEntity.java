/*
 * Plain Lombok data holder for one user's analysis result, split into three lists of
 * AbilityEntity.
 */
package net.weltato.learning.analyze.entity;

import java.util.List;

import lombok.Data;

@Data
public class KnowledgeAbilityResultEntity {
    long UserCode;

    String ExamResultId;

    String TeacherExamId;

    List<AbilityEntity> AnalyticMethodAnalysis;

    List<AbilityEntity> KnowledgePointAnalysis;

    List<AbilityEntity> AbilityStructureAnalysis;
}
