/*
 * Adds 150 discussion records, alternating users 1 and 9, calls the role update endpoint and
 * checks that every record, imported or added, now carries a role from the user-center data.
 */
package net.weltato.learning.analyze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.util.ArrayList;
import java.util.List;

import net.weltato.learning.analyze.entity.DiscussEntity;
import net.weltato.learning.analyze.service.DiscussService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

class RoleUpdateControllerTest extends AnalyzeTestBase {

    @Autowired
    DiscussService discussService;

    @Test
    void updateRoleWritesTheUserCentersRolesOnEveryPage() throws Exception {
        List<DiscussEntity> list = new ArrayList<>();
        // Create times 0 to 149 keep each record apart from the rest, so none is merged into
        // another.
        for (int i = 0; i < 150; i++) {
            DiscussEntity entity = new DiscussEntity(i % 2 == 0 ? 1L : 9L, null, 2L, null, 1);
            entity.setCreateTime(i);
            list.add(entity);
        }
        discussService.batchSave(list);

        call("/hdtl-data/update-role").andExpect(content().string("finish"));

        // 155 is the 5 imported records plus the 150 added; the 77 with user 9 and role 2 are the
        // 75 odd-index records plus 2 imported ones.
        assertEquals(155, mgt.count(new Query(), DiscussEntity.class));
        assertEquals(0, mgt.count(new Query(Criteria.where("role_id").is(0L)), DiscussEntity.class));
        assertEquals(77, mgt.count(new Query(Criteria.where("user_id").is(9L).and("role_id").is(2L)), DiscussEntity.class));
    }
}
