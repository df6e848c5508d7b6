/*
 * Builds per-assignment grade summaries from MongoDB work-grade records, filtered by class,
 * subject, creation time and optionally one student. Both public methods fill a Query through
 * addCommonCondition, run it against the WorkGradeEntity mapping and hand the hits to
 * getResultFromList. That method groups records by work id, averages each group's correct rate,
 * scales it to a whole percentage and returns the summaries in ascending creation-time order.
 */
package net.weltato.learning.analyze.service;

import com.we.base.user.dto.UserDto;
import com.we.base.user.service.IUserBaseService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.weltato.learing.analyze.dto.GradeAnalyzeDto;
import net.weltato.learning.analyze.dao.base.BaseDaoImpl;
import net.weltato.learning.analyze.entity.WorkCommonEntity;
import net.weltato.learning.analyze.entity.WorkGradeEntity;
import net.weltato.learning.analyze.params.GradeClassForm;
import net.weltato.learning.analyze.params.GradeStudentForm;
import net.weltato.learning.analyze.util.DateLongUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 作业成绩分析服务
 */
@Service
public class WorkGradeService extends BaseDaoImpl<WorkGradeEntity> {

    @Autowired
    MongoTemplate mongoTemplate;

    @Autowired
    IUserBaseService userBaseService;

    @Override
    protected Class<WorkGradeEntity> getEntityClass() {
        // Both find calls use this class, so queries hit the collection mapped to WorkGradeEntity.
        return WorkGradeEntity.class;
    }

    /**
     * 按班级进行每次作业的分析(按学科)
     */
    public List<GradeAnalyzeDto> gradeAnalyze4Class(GradeClassForm form) {

        // A null or empty form returns an empty list without querying.
        if (Util.isEmpty(form)) {
            return Collections.emptyList();
        }

        //进行查询条件设置
        Query query = new Query();
        addCommonCondition(form, query);

        return this.getResultFromList(mongoTemplate.find(query, getEntityClass()));
    }

    /**
     * 按学生进行每次作业的分析(按学科)
     */
    public List<GradeAnalyzeDto> gradeAnalyze4Student(GradeStudentForm form) {

        if (Util.isEmpty(form)) {
            return Collections.emptyList();
        }

        //进行查询条件设置
        Query query = new Query();
        // GradeStudentForm is accepted here as a GradeClassForm, so the student query gets the
        // same class, subject and time filters as the class query.
        this.addCommonCondition(form, query);
        if (!Util.isEmpty(form.getStudentId())) {
            // Records are matched by user_name, not by id, so the id must first resolve to a user
            // with a non-empty name or the call fails with a business exception.
            UserDto userDto = userBaseService.get(form.getStudentId());
            if (Util.isEmpty(userDto) || Util.isEmpty(userDto.getName())) {
                throw ExceptionUtil.bEx("当前用户不存在", form.getStudentId());
            }
            query.addCriteria(Criteria.where("user_name").is(userDto.getName()));
        }
        return this.getResultFromList(mongoTemplate.find(query, getEntityClass()));
    }

    private void addCommonCondition(GradeClassForm form, Query query) {
        if (!Util.isEmpty(form.getClassId())) {
            query.addCriteria(Criteria.where("class_id").is(form.getClassId()));
        }
        if (!Util.isEmpty(form.getSubjectId())) {
            query.addCriteria(Criteria.where("subject_id").is(form.getSubjectId()));
        }

        // Spring Data rejects two separate criteria on the same create_time key in one Query, so
        // when both bounds are given they are combined in one andOperator. Both bounds are
        // inclusive and compared as epoch milliseconds.
        if (!Util.isEmpty(form.getBeginTime()) && !Util.isEmpty(form.getEndTime())) {
            Criteria criteria = new Criteria();
            criteria.andOperator(Criteria.where("create_time").gte(form.getBeginTime().getTime()),
                    Criteria.where("create_time").lte(form.getEndTime().getTime()));
            query.addCriteria(criteria);
        } else if (!Util.isEmpty(form.getBeginTime())) {
            query.addCriteria(Criteria.where("create_time").gte(form.getBeginTime().getTime()));
        } else if (!Util.isEmpty(form.getEndTime())) {
            query.addCriteria(Criteria.where("create_time").lte(form.getEndTime().getTime()));
        }
    }

    private List<GradeAnalyzeDto> getResultFromList(List<WorkGradeEntity> classCollections) {

        // Null or empty query results give an empty list.
        if (Util.isEmpty(classCollections)) {
            return Collections.emptyList();
        }

        // 并行流中添加元素，需使用线程安全的列表
        List<GradeAnalyzeDto> result = Collections.synchronizedList(new ArrayList<>());

        //按照workId分组，进行计算
        Map<Long, List<WorkGradeEntity>>
                map = classCollections
                .parallelStream()
                .collect(Collectors.groupingBy(WorkCommonEntity::getWorkId));

        // Groups are processed in parallel, so the order in which results are added is arbitrary
        // and is fixed by the sort at the end.
        map.entrySet().parallelStream().forEach(p -> {

            List<WorkGradeEntity> workList = p.getValue();
            GradeAnalyzeDto dto = new GradeAnalyzeDto();
            dto.setWorkId(p.getKey());
            // The group's date comes from its first record only.
            dto.setCreateTime(DateLongUtil.toDate(workList.get(0).getCreateTime()));
            dto.setCorrectRate(workList.stream().collect(Collectors.averagingDouble(WorkGradeEntity::getCorrectRate)));
            // An average of 0.8567 becomes 85.67 and rounds to 86; a zero average is left as 0.
            if (dto.getCorrectRate() > 0) {
                dto.setCorrectRate(Math.round(dto.getCorrectRate() * 100));
            }
            result.add(dto);
        });

        // Sorts ascending by creation time.
        return result.stream().sorted(Comparator.comparing(GradeAnalyzeDto::getCreateTime)).collect(Collectors.toList());
    }
}
