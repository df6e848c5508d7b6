/*
 * Checks the classroom endpoints against the three imported lessons: the share of each teaching
 * style, averages per dimension over all lessons, over a district, a school or the signed-in
 * teacher's lessons, and listings per lesson and per student. A second argument to call signs that
 * teacher in through X-User-Id.
 */
package net.weltato.learning.analyze;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

/**
 * Teacher 9 holds lessons 1001 and 1002; teacher 8 holds lesson 1003.
 */
class LearningClassroomControllerTest extends AnalyzeTestBase {

    @Test
    void classStyleGivesTheShareOfEachStyle() throws Exception {
        // A null style forms a group of its own, with a share like any other style.
        call("/learning-analyze/class-style?classId=10&subjectId=1", "9")
                .andExpect(jsonPath("$[?(@.style == 'TEST')].rate").value(0.4))
                .andExpect(jsonPath("$[?(@.style == 'TOPIC')].rate").value(0.2))
                .andExpect(jsonPath("$[?(@.style == null)].rate").value(0.2));
    }

    @Test
    void classDimensionAveragesAllLessonsWithoutSignIn() throws Exception {
        // No teacher is signed in, yet all three lessons count, as totalCount 3 shows.
        call("/learning-analyze/class-dimension?classId=10&subjectId=1")
                .andExpect(jsonPath("$[?(@.key == 'attention')].score").value(60.0))
                .andExpect(jsonPath("$[?(@.key == 'activity')].score").value(0.0))
                .andExpect(jsonPath("$[?(@.key == 'totalCount')].score").value(3.0));
    }

    @Test
    void classCompareAveragesTheDistrictTheSchoolAndTheSignedInTeachersLessons() throws Exception {
        // School 50 and teacher 9 each cover two lessons, so their averages agree, while the
        // district keeps all three and its attention average is 60.
        call("/learning-analyze/class-compare?classId=10&subjectId=1&schoolId=50&districtId=1", "9")
                .andExpect(jsonPath("$.districtData[?(@.key == 'attention')].score").value(60.0))
                .andExpect(jsonPath("$.districtData[?(@.key == 'totalCount')].score").value(3.0))
                .andExpect(jsonPath("$.schoolData[?(@.key == 'attention')].score").value(70.0))
                .andExpect(jsonPath("$.schoolData[?(@.key == 'totalCount')].score").value(2.0))
                .andExpect(jsonPath("$.classData[?(@.key == 'attention')].score").value(70.0))
                .andExpect(jsonPath("$.classData[?(@.key == 'totalCount')].score").value(2.0));
    }

    @Test
    void classDistributeGivesEachLesson() throws Exception {
        // Only teacher 9's two lessons come back; the begin time is formatted text, in UTC as set
        // by the base class.
        call("/learning-analyze/class-distribute?classId=10&subjectId=1", "9")
                .andExpect(jsonPath("$[*].classroomId").value(containsInAnyOrder(1001, 1002)))
                .andExpect(jsonPath("$[*].beginTime").value(hasItem("2019-03-05 09:10:00")));
    }

    @Test
    void classStudentDistributeKeepsTheLessonsOfTheTimeWithTheStudentsData() throws Exception {
        // The one-month window keeps a single lesson, and persionData holds the student's own
        // scores.
        call("/learning-analyze/class-student-distribute?classId=10&subjectId=1&studentId=1"
                + "&beginTime=2019-04-01&endTime=2019-04-30", "9")
                .andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].persionData[0].score").value(90.0));
    }

    @Test
    void studentDimensionAveragesTheStudentsScores() throws Exception {
        // The first entry is attention, so the key order is checked as well.
        call("/learning-analyze/student-dimension?classId=10&subjectId=1&studentId=1", "9")
                .andExpect(jsonPath("$[0].key").value("attention"))
                .andExpect(jsonPath("$[0].score").value(80.0));
    }
}
