/*
 * Groups a student's accuracy entries into three separate lists: knowledge points, ability
 * structure and analytic methods.
 */
package net.weltato.learning.analyze.motk;

import java.util.List;

import lombok.Data;

@Data
public class StudentExamSummary {

    List<StudentAccuracySummary> KnowledgePointAnalysis;
    List<StudentAccuracySummary> AbilityStructureAnalysis;
    List<StudentAccuracySummary> AnalyticMethodAnalysis;
}
