/*
 * Checks the four importers against the fixture files the base class stores: the record count of
 * each collection and a few mapped fields, including nested lists. It also checks that a missing
 * path or a directory is refused, and how insert and upsert each treat a record that repeats the
 * unique index.
 */
package net.weltato.learning.analyze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.weltato.learning.analyze.entity.ClassroomStatisEntity;
import net.weltato.learning.analyze.entity.DiscussEntity;
import net.weltato.learning.analyze.entity.KnowledgeAbilityEntity;
import net.weltato.learning.analyze.entity.WorkGradeEntity;
import net.weltato.learning.analyze.service.DiscussService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * The files of src/test/resources/import are stored before each test.
 */
class FileImportServiceTest extends AnalyzeTestBase {

    @Autowired
    DiscussService discussService;

    @Test
    void theFourImportsStoreTheirRecords() {
        // These counts match one import of each fixture file.
        assertEquals(3, mgt.count(new Query(), WorkGradeEntity.class));
        assertEquals(2, mgt.count(new Query(), KnowledgeAbilityEntity.class));
        // Queries use the stored field names, such as user_id, not the Java property names.
        DiscussEntity discuss = mgt.findOne(new Query(Criteria.where("user_id").is(9L)), DiscussEntity.class);
        assertEquals("wangls", discuss.getUserName());
        assertEquals(4, discuss.getInteractiveType());
        assertEquals(5, mgt.count(new Query(), DiscussEntity.class));
        ClassroomStatisEntity classroom = mgt.findOne(new Query(Criteria.where("classroom_id").is(1001L)), ClassroomStatisEntity.class);
        assertEquals(3, mgt.count(new Query(), ClassroomStatisEntity.class));
        // Reads the second entry of the nested analysis list and the first of the activity list,
        // so the import keeps their order.
        assertEquals(0.0, classroom.getClassAnalyze().get(1).getScore());
        assertEquals(1, classroom.getActivityDataList().get(0).getType());
    }

    @Test
    void aMissingPathOrADirectoryIsRefused() {
        assertEquals("json文件不存在", assertThrows(RuntimeException.class,
                () -> fileImportService.importDiscuss("src/test/resources/import/none.json")).getMessage());
        // A directory fails the same check as a missing file, with the same message.
        assertEquals("json文件不存在", assertThrows(RuntimeException.class,
                () -> fileImportService.importWorkGrade("src/test/resources/import")).getMessage());
    }

    @Test
    void aDuplicateOnTheUniqueIndexIsRejectedByInsertAndUpdatedByUpsert() throws Exception {
        // Grades are inserted, so importing the same file again hits the unique index and throws;
        // the count of 3 afterwards shows no record was added.
        assertThrows(DuplicateKeyException.class,
                () -> fileImportService.importWorkGrade("src/test/resources/import/grade.json"));
        assertEquals(3, mgt.count(new Query(), WorkGradeEntity.class));

        // Built to match a stored record on the unique index, through these ids and the create
        // time set below, so batchSave updates it: the count stays 5 and the record now holds 7.
        DiscussEntity again = new DiscussEntity(1L, null, 2L, null, 7);
        again.setCreateTime(1551777000000L);
        discussService.batchSave(List.of(again));
        assertEquals(5, mgt.count(new Query(), DiscussEntity.class));
        assertEquals(7, mgt.findOne(new Query(Criteria.where("create_time").is(1551777000000L)), DiscussEntity.class)
                .getInteractiveNumber());
    }
}
