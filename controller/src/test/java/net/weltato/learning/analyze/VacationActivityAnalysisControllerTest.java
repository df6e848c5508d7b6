/*
 * Checks the vacation-analyze endpoints for activity category 7 against the imported records:
 * social connections, teacher participation per term and subject, replies and works per term, and
 * counts per month and per hour of the day. The last test checks the refusal of a category with no
 * activities.
 */
package net.weltato.learning.analyze;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

/**
 * Activities 100 and 101 are of category 7; activity 200 of none.
 */
class VacationActivityAnalysisControllerTest extends AnalyzeTestBase {

    @Test
    void socialConnectionsGivesARowPerRecordWithTheUsersCount() throws Exception {
        // Four rows, one per record rather than per pair: user 1 has two rows, each with a count
        // of 2.
        call("/vacation-analyze/social-connections?activityCategoryId=7&classId=10" + TIME)
                .andExpect(jsonPath("$.length()").value(4))
                .andExpect(jsonPath("$[?(@.userId == 1)].count").value(contains(2, 2)))
                .andExpect(jsonPath("$[?(@.userId == 9)].targetName").value("张三"));
        // The target 1 sent nothing in this set; its row stays.
        call("/vacation-analyze/social-connections?activityCategoryId=7&roleId=2")
                .andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].targetName").value("张三"));
    }

    @Test
    void participationActivitiesCountsTeachersPerTermAndSubject() throws Exception {
        // Six rows, one per term and subject pair, and a pair without teachers still has a row,
        // counted 0.
        call("/vacation-analyze/participation-activities?activityCategoryId=7")
                .andExpect(jsonPath("$.length()").value(6))
                .andExpect(jsonPath("$[?(@.termId == 2 && @.subjectId == 3)].count").value(1))
                .andExpect(jsonPath("$[?(@.termId == 1 && @.subjectId == 1)].count").value(0));
    }

    @Test
    void participationOpusCountsRepliesAndOpusPerTerm() throws Exception {
        call("/vacation-analyze/participation-opus?activityCategoryId=7")
                .andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].count").value(3));
    }

    @Test
    void opusMonthCountsEachTypePerMonth() throws Exception {
        // Months are yyyyMM numbers, and the first row is 201903.
        call("/vacation-analyze/opus-month?activityCategoryId=7")
                .andExpect(jsonPath("$.length()").value(4))
                .andExpect(jsonPath("$[0].month").value(201903))
                .andExpect(jsonPath("$[?(@.month == 201904 && @.type == 4)].count").value(1));
    }

    @Test
    void opusTimeCountsEachTypePerHourOfDay() throws Exception {
        // Rows come in ascending hour order, one per hour and type, so hour 9 appears twice.
        call("/vacation-analyze/opus-time?activityCategoryId=7")
                .andExpect(jsonPath("$[*].time").value(contains(8, 9, 9, 10)));
    }

    @Test
    void aCategoryWithoutActivitiesIsRefused() {
        // Category 8 has no activities, so the call is refused with a message that ends in the
        // category id.
        assertEquals("找不到对应的活动。栏目id为：8", error("/vacation-analyze/opus-time?activityCategoryId=8"));
    }
}
