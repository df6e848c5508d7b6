/*
 * Calls the learning-analyze endpoints against the fixture records and checks the JSON they
 * return: grade averages per work for a class and a student, interaction pairs, and knowledge and
 * ability averages. The last two tests check which message refuses a call that lacks a parameter
 * or names an unknown student.
 */
package net.weltato.learning.analyze;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class LearningAnalyzeControllerTest extends AnalyzeTestBase {

    @Test
    void gradeClassAveragesEachWorkInTimeOrder() throws Exception {
        // Work ids may come back in any order, but correctRate is read by position, so the
        // response order is part of what is tested.
        call("/learning-analyze/grade-class?classId=10&subjectId=1" + TIME)
                .andExpect(jsonPath("$[*].workId").value(containsInAnyOrder(5, 6)))
                .andExpect(jsonPath("$[0].correctRate").value(70.0))
                .andExpect(jsonPath("$[1].correctRate").value(90.0));
    }

    @Test
    void gradeStudentKeepsTheStudentsOwnGrades() throws Exception {
        call("/learning-analyze/grade-student?classId=10&subjectId=1&studentId=1" + TIME)
                .andExpect(jsonPath("$[*].correctRate").value(containsInAnyOrder(80.0, 90.0)));
    }

    @Test
    void interactiveClassCountsEachDirectedPair() throws Exception {
        // Two rows, one per sender and target pair: user 1's row counts two records and user 2's
        // one, so a pair and its reverse are counted apart.
        call("/learning-analyze/interactive-class?classId=10&subjectId=1" + TIME)
                .andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[?(@.userId == 1)].count").value(2))
                .andExpect(jsonPath("$[?(@.userId == 1)].targetName").value("李四"))
                .andExpect(jsonPath("$[?(@.userId == 2)].count").value(1));
    }

    @Test
    void interactiveStudentKeepsRecordsTheStudentSentOrReceived() throws Exception {
        // The student is matched as either sender or target, so both targets appear; the first
        // row's sender name is checked as well.
        call("/learning-analyze/interactive-student?classId=10&studentId=9&subjectId=3" + TIME)
                .andExpect(jsonPath("$[*].targetName").value(containsInAnyOrder("张三", "李四")))
                .andExpect(jsonPath("$[0].userName").value("王老师"));
    }

    @Test
    void abilityClassAveragesTheStudentsOfTheClass() throws Exception {
        // Values are read from the first entry of each list, so the list order is part of the
        // check.
        call("/learning-analyze/ability-class?classId=10&subjectId=1" + TIME)
                .andExpect(jsonPath("$.knowledgePointAnalysis[0].studentAccuracy").value(0.7))
                .andExpect(jsonPath("$.abilityStructureAnalysis[0].displayName").value("运算"));
    }

    @Test
    void abilityStudentReadsTheStudentsRecordsByName() throws Exception {
        call("/learning-analyze/ability-student?classId=10&subjectId=1&studentId=1" + TIME)
                .andExpect(jsonPath("$.knowledgePointAnalysis[0].studentAccuracy").value(0.6));
    }

    @Test
    void missingClassOrTimeIsRefusedWithItsCheck() {
        // Each call leaves out one parameter and expects that parameter's message.
        assertEquals("班级Id为空", error("/learning-analyze/interactive-class?subjectId=1" + TIME));
        assertEquals("开始时间为空", error("/learning-analyze/interactive-class?classId=10&subjectId=1&endTime=2019-04-30"));
        assertEquals("班级Id为空", error("/learning-analyze/ability-class?subjectId=1" + TIME));
        assertEquals("截止时间为空", error("/learning-analyze/ability-class?classId=10&subjectId=1&beginTime=2019-03-01"));
    }

    @Test
    void gradeStudentOfAnUnknownStudentIsRefused() {
        // No subject or time is given, yet the unknown-user message comes back, so this check
        // comes first; student 404 has no user in the test data.
        assertEquals("当前用户不存在", error("/learning-analyze/grade-student?classId=10&studentId=404"));
    }
}
