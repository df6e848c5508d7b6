/*
 * Builds knowledge-ability summaries for a whole class or for one student from stored MongoDB
 * records filtered by subject and a time window. Each public entry point validates its form,
 * builds a Criteria, runs it through the inherited mgt, and parses the json field of every hit
 * into a result entity. The parsed list is then passed to three private aggregators, one per
 * analysis section. Each aggregator flattens its section across all parsed results, groups the
 * entries by item id, averages student accuracy and keeps the first entry's display name. If the
 * query finds nothing or nothing parses, the caller gets a fresh result with no sections set.
 */
package net.weltato.learning.analyze.service;

import com.we.base.user.dto.UserDto;
import com.we.base.user.service.IUserBaseService;
import com.we.biz.user.service.IUserClassService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.weltato.learning.analyze.dao.base.BaseDaoImpl;
import net.weltato.learning.analyze.entity.AbilityEntity;
import net.weltato.learning.analyze.entity.KnowledgeAbilityEntity;
import net.weltato.learning.analyze.entity.KnowledgeAbilityResultEntity;
import net.weltato.learning.analyze.params.AbilityClassForm;
import net.weltato.learning.analyze.params.AbilityStudentForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * Typed to KnowledgeAbilityEntity, so findAll and the mgt template used below come from
 * BaseDaoImpl.
 */
@Service
public class KnowledgeAbilityService extends BaseDaoImpl<KnowledgeAbilityEntity> {

    /**
     * Used only by the student analysis, to turn a student id into the name that records are
     * matched on.
     */
    @Autowired
    private IUserBaseService userBaseService;

    /**
     * Used only by the class analysis, to fetch the ids of the students in the class.
     */
    @Autowired
    private IUserClassService userClassService;

    /**
     * Tells the generic base DAO which entity type its inherited operations, such as findAll, work
     * on.
     */
    @Override
    protected Class<KnowledgeAbilityEntity> getEntityClass() {
        return KnowledgeAbilityEntity.class;
    }

    /**
     * Loads every stored record and prints each one's toString to standard output. Neither
     * analysis method calls it.
     */
    public void testData() {
        List<KnowledgeAbilityEntity> all = findAll();
        all.stream().forEach(knowledgeAbilityEntity -> {
            System.out.println(knowledgeAbilityEntity.toString());
        });
    }

    /**
     * Class-level analysis that pools the records of every student in the class before averaging.
     * A student with more records therefore weighs more in each item's average.
     */
    public KnowledgeAbilityResultEntity KnowledgeAbility4Class(AbilityClassForm abilityClassForm) {

        // Validation runs before any service call or query, so a missing id or time fails before
        // any lookup is made.
        ExceptionUtil.checkId(abilityClassForm.getClassId(), "班级Id为空");
        ExceptionUtil.checkId(abilityClassForm.getSubjectId(), "学科Id为空");
        ExceptionUtil.checkEmpty(abilityClassForm.getBeginTime(), "起始时间为空");
        ExceptionUtil.checkEmpty(abilityClassForm.getEndTime(), "截止时间为空");

        KnowledgeAbilityResultEntity knowledgeAbilityResultEntity = new KnowledgeAbilityResultEntity();

        // Both create_time bounds are inclusive and are compared with the forms' getTime() values,
        // so stored create_time must use the same unit. For example, begin 1000 and end 2000 match
        // records stamped 1000 and 2000.
        Criteria criteria = Criteria.where("subjectId").is(abilityClassForm.getSubjectId())
                .and("create_time").gte(abilityClassForm.getBeginTime().getTime())
                .lte(abilityClassForm.getEndTime().getTime());
        // The class roster becomes an $in filter on user_id. An empty roster matches no records,
        // so the method returns the empty result.
        List<Long> stuIds = userClassService.list4Student(abilityClassForm.getClassId());
        criteria.and("user_id").in(stuIds);
        List<KnowledgeAbilityEntity> list = mgt.find(new Query(criteria), KnowledgeAbilityEntity.class);
        // This early return keeps the aggregators from running on an empty record set.
        if(Util.isEmpty(list)) return knowledgeAbilityResultEntity;
        List<KnowledgeAbilityResultEntity> jsonResultList = CollectionUtil.list();
        // Each record's json is parsed on its own. Results that Util.isEmpty reports as empty are
        // dropped rather than failing the whole request.
        list.stream().forEach(knowledgeAbilityEntity -> {
            String json = knowledgeAbilityEntity.getJson();
            KnowledgeAbilityResultEntity knowledgeAbilityResult =
                    JsonUtil.fromJson(json, KnowledgeAbilityResultEntity.class);
            if(!Util.isEmpty(knowledgeAbilityResult)) {
                jsonResultList.add(knowledgeAbilityResult);
            }
        });
        // This return is reached when records exist but none parse into a usable result.
        if(Util.isEmpty(jsonResultList)) return knowledgeAbilityResultEntity;

        //解析方法数据
        List<AbilityEntity> analyticMethodAnalysis = analyticMethodData(jsonResultList);
        //解析知识点数据
        List<AbilityEntity> knowledgePointAnalysis = knowledgePointData(jsonResultList);
        //解析能力结构数据
        List<AbilityEntity> abilityStructureAnalysis = abilityStructureData(jsonResultList);


        knowledgeAbilityResultEntity.setAnalyticMethodAnalysis(analyticMethodAnalysis);
        knowledgeAbilityResultEntity.setKnowledgePointAnalysis(knowledgePointAnalysis);
        knowledgeAbilityResultEntity.setAbilityStructureAnalysis(abilityStructureAnalysis);

        return knowledgeAbilityResultEntity;
    }

    /**
     * Student-level analysis that follows the same pipeline as the class version. Records here are
     * selected by the student's name rather than by a list of user ids.
     */
    public KnowledgeAbilityResultEntity KnowledgeAbility4Student(AbilityStudentForm abilityStudentForm) {

        ExceptionUtil.checkId(abilityStudentForm.getClassId(), "班级Id为空");
        ExceptionUtil.checkId(abilityStudentForm.getStudentId(), "学生Id为空");
        ExceptionUtil.checkId(abilityStudentForm.getSubjectId(), "学科Id为空");
        ExceptionUtil.checkEmpty(abilityStudentForm.getBeginTime(), "起始时间为空");
        ExceptionUtil.checkEmpty(abilityStudentForm.getEndTime(), "截止时间为空");

        KnowledgeAbilityResultEntity knowledgeAbilityResultEntity = new KnowledgeAbilityResultEntity();

        // The looked-up user's name is the only link between the student id and the stored
        // records.
        UserDto userDto = userBaseService.get(abilityStudentForm.getStudentId());
        // This query filters subject on the key subject_id and uses the same inclusive create_time
        // window as the class query.
        Criteria criteria = Criteria.where("user_name").is(userDto.getName())
                .and("subject_id").is(abilityStudentForm.getSubjectId())
                .and("create_time").gte(abilityStudentForm.getBeginTime().getTime())
                .lte(abilityStudentForm.getEndTime().getTime());
        List<KnowledgeAbilityEntity> list = mgt.find(new Query(criteria), KnowledgeAbilityEntity.class);
        if(Util.isEmpty(list)) return knowledgeAbilityResultEntity;
        List<KnowledgeAbilityResultEntity> jsonResultList = CollectionUtil.list();
        list.stream().forEach(knowledgeAbilityEntity -> {
            String json = knowledgeAbilityEntity.getJson();
            KnowledgeAbilityResultEntity knowledgeAbilityResult =
                    JsonUtil.fromJson(json, KnowledgeAbilityResultEntity.class);
            if(!Util.isEmpty(knowledgeAbilityResult)) {
                jsonResultList.add(knowledgeAbilityResult);
            }
        });
        if(Util.isEmpty(jsonResultList)) return knowledgeAbilityResultEntity;

        //解析方法数据
        List<AbilityEntity> analyticMethodAnalysis = analyticMethodData(jsonResultList);
        //解析知识点数据
        List<AbilityEntity> knowledgePointAnalysis = knowledgePointData(jsonResultList);
        //解析能力结构数据
        List<AbilityEntity> abilityStructureAnalysis = abilityStructureData(jsonResultList);

        knowledgeAbilityResultEntity.setAnalyticMethodAnalysis(analyticMethodAnalysis);
        knowledgeAbilityResultEntity.setKnowledgePointAnalysis(knowledgePointAnalysis);
        knowledgeAbilityResultEntity.setAbilityStructureAnalysis(abilityStructureAnalysis);

        return knowledgeAbilityResultEntity;
    }

    /**
     * Averages ability-structure accuracy per item id across all parsed results. For example, item
     * 7 with accuracies 0.5, 0.7 and 0.9 across three records becomes a single entry of 0.7.
     */
    private List<AbilityEntity> abilityStructureData(List<KnowledgeAbilityResultEntity> jsonResultList) {
        List<AbilityEntity> list = CollectionUtil.list();
        // Every parsed result must carry a non-null list for this section, because addAll on null
        // throws NullPointerException.
        jsonResultList.stream().forEach(knowledgeAbilityResultEntity -> {
            List<AbilityEntity> abilityStructureAnalysis = knowledgeAbilityResultEntity.getAbilityStructureAnalysis();
            list.addAll(abilityStructureAnalysis);
        });
        if(Util.isEmpty(list)) return list;
        List<AbilityEntity> resultList = CollectionUtil.list();
        // Collectors.groupingBy gives no ordering guarantee, so the result list's order need not
        // match the input order.
        Map<Long, List<AbilityEntity>> resultMap = list.stream().collect(Collectors.groupingBy(AbilityEntity::getItemId));
        Set<Long> itemIdSet = resultMap.keySet();
        itemIdSet.stream().forEach(itemId -> {
            List<AbilityEntity> abilityEntityList = resultMap.get(itemId);
            Double result = abilityEntityList.stream()
                    .collect(Collectors.averagingDouble(AbilityEntity::getStudentAccuracy));
            // The display name comes from the first entry in the group, so if one id appears with
            // different names, only the first name is kept.
            resultList.add(
                    new AbilityEntity(itemId, abilityEntityList.get(0).getDisplayName(),result));
        });
        return resultList;
    }

    /**
     * Applies the same per-item averaging to the knowledge-point section. For example, two entries
     * for item 3 scoring 0.4 and 0.6 become one entry of 0.5.
     */
    private List<AbilityEntity> knowledgePointData(List<KnowledgeAbilityResultEntity> jsonResultList) {
        List<AbilityEntity> list = CollectionUtil.list();
        // A parsed result whose knowledge-point list is null makes addAll throw.
        jsonResultList.stream().forEach(knowledgeAbilityResultEntity -> {
            List<AbilityEntity> knowledgePointAnalysis = knowledgeAbilityResultEntity.getKnowledgePointAnalysis();
            list.addAll(knowledgePointAnalysis);
        });
        if(Util.isEmpty(list)) return list;
        List<AbilityEntity> resultList = CollectionUtil.list();
        Map<Long, List<AbilityEntity>> resultMap = list.stream().collect(Collectors.groupingBy(AbilityEntity::getItemId));
        Set<Long> itemIdSet = resultMap.keySet();
        itemIdSet.stream().forEach(itemId -> {
            List<AbilityEntity> abilityEntityList = resultMap.get(itemId);
            Double result = abilityEntityList.stream()
                    .collect(Collectors.averagingDouble(AbilityEntity::getStudentAccuracy));
            resultList.add(
                    new AbilityEntity(itemId, abilityEntityList.get(0).getDisplayName(),result));
        });
        return resultList;
    }

    /**
     * Applies the same per-item averaging to the analytic-method section, keeping one output entry
     * per distinct item id.
     */
    private List<AbilityEntity> analyticMethodData(List<KnowledgeAbilityResultEntity> jsonResultList) {
        List<AbilityEntity> list = CollectionUtil.list();
        // A parsed result whose analytic-method list is null makes addAll throw.
        jsonResultList.stream().forEach(knowledgeAbilityResultEntity -> {
            List<AbilityEntity> analyticMethodAnalysis = knowledgeAbilityResultEntity.getAnalyticMethodAnalysis();
            list.addAll(analyticMethodAnalysis);
        });
        if(Util.isEmpty(list)) return list;
        List<AbilityEntity> resultList = CollectionUtil.list();
        Map<Long, List<AbilityEntity>> resultMap = list.stream().collect(Collectors.groupingBy(AbilityEntity::getItemId));
        Set<Long> itemIdSet = resultMap.keySet();
        itemIdSet.stream().forEach(itemId -> {
            List<AbilityEntity> abilityEntityList = resultMap.get(itemId);
            // averagingDouble never sees an empty group here, since every group holds at least the
            // entry that created its key.
            Double result = abilityEntityList.stream()
                    .collect(Collectors.averagingDouble(AbilityEntity::getStudentAccuracy));
            resultList.add(
                    new AbilityEntity(itemId, abilityEntityList.get(0).getDisplayName(), result));
        });
        return resultList;
    }

}
