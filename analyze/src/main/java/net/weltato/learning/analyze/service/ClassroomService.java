/*
 * Serves classroom statistics read from stored ClassroomStatisEntity records: the share of each
 * activity style, per-dimension average scores, district, school and class averages side by side,
 * per-lesson dimension lists, and one student's scores. Most queries are built by
 * getClassroomStatisEntities or addCommonCondition, which filter by subject and by the id of the
 * user held in SessionLocal, so results depend on who is logged in. Class and student averages
 * both pass through computerAvgDimensionDetail, which averages scores per dimension key.
 * queryCompareStatis has to store the district id on the form before running the ClassCompareForm
 * query, because that query reads it back.
 */
package net.weltato.learning.analyze.service;

import com.we.core.common.util.DateUtil;
import com.we.core.common.util.Util;
import com.we.sso.client.util.SessionLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.weltato.learing.analyze.dto.ClassCompareDto;
import net.weltato.learing.analyze.dto.ClassDimensionSimpleDto;
import net.weltato.learing.analyze.dto.ClassStudentDistributeDto;
import net.weltato.learing.analyze.dto.ClassroomStyleStatis;
import net.weltato.learing.analyze.enums.ClassroomStyleEnum;
import net.weltato.learing.analyze.message.ClassroomActivityData;
import net.weltato.learing.analyze.message.DimensionResultData;
import net.weltato.learing.analyze.util.ClassroomStyleUtil;
import net.weltato.learning.analyze.dao.base.BaseDaoImpl;
import net.weltato.learning.analyze.entity.ClassroomStatisEntity;
import net.weltato.learning.analyze.entity.StudentDimensionResultEntity;
import net.weltato.learning.analyze.params.ClassBaseForm;
import net.weltato.learning.analyze.params.ClassCompareForm;
import net.weltato.learning.analyze.params.ClassPersonForm;
import net.weltato.learning.analyze.params.ClassPersonTimeForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service

public class ClassroomService extends BaseDaoImpl<ClassroomStatisEntity> {

    /**
     * Used only by queryDistrictIdBySchoolId; every other query goes through the inherited mgt.
     */
    @Autowired
    MongoTemplate mongoTemplate;

    @Override
    protected Class<ClassroomStatisEntity> getEntityClass() {
        return ClassroomStatisEntity.class;
    }

    /**
     * Returns, for each activity style seen in the current user's records, the fraction of all
     * activities it accounts for, so the rates of the returned entries add up to 1.
     */
    public List<ClassroomStyleStatis> queryClassroomStyleStatis(ClassBaseForm cdto){

        List<ClassroomStatisEntity> list = getClassroomStatisEntities(cdto);

        if (Util.isEmpty(list))
            return Collections.EMPTY_LIST;

        // Flattens the activity lists of all records into one list, skipping null records and
        // records without activities.
        List<ClassroomActivityData> targetList = new ArrayList<>();
        for (ClassroomStatisEntity entity : list) {
            if(!Util.isEmpty(entity) && !Util.isEmpty(entity.getActivityDataList()))
                targetList.addAll(entity.getActivityDataList());
        }

        if (Util.isEmpty(targetList))
            return Collections.EMPTY_LIST;

        List<ClassroomStyleEnum> enums = new ArrayList<>();

        // Each activity's log type is mapped to a style, so one style can collect several log
        // types.
        targetList.forEach(p-> enums.add(ClassroomStyleUtil.getClassroomStyleByLogType(p.getType())));

        // Grouping by the style's integer key gives one bucket per style, with the bucket size as
        // its activity count.
        Map<Integer, List<ClassroomStyleEnum>> map = enums.stream().collect(Collectors.groupingBy(p -> p.intKey()));


        if (Util.isEmpty(map) || Util.isEmpty(map.entrySet()))
            return Collections.EMPTY_LIST;

        List<ClassroomStyleStatis> result = new ArrayList<>();
        map.entrySet().forEach(p->{
            ClassroomStyleStatis stat = new ClassroomStyleStatis();

            ClassroomStyleEnum e = null;

            // Turns the group key back into its enum constant; a key outside 1 to 5 leaves the
            // style null while its rate is still reported.
            switch (p.getKey()){
                case 1:
                    e = ClassroomStyleEnum.TEST;
                    break;
                case 2:
                    e = ClassroomStyleEnum.TOPIC;
                    break;
                case 3:
                    e = ClassroomStyleEnum.RES;
                    break;
                case 4:
                    e = ClassroomStyleEnum.SCREENINTERACTION;
                    break;
                case 5:
                    e = ClassroomStyleEnum.INCENTIVE;
                    break;
                default:
                    break;
            }

            // The denominator is every mapped activity across all styles, e.g. 4 TEST activities
            // out of 10 gives a rate of 0.4.
            double rate = 1.0 * p.getValue().size() / enums.size();

            stat.setStyle(e);
            stat.setRate(rate);

            result.add(stat);

        });

        return result;
    }

    /**
     * The class id is not used as a filter; the subject filter is added only when present, and the
     * user filter only when a session user exists, otherwise records of all users match.
     */
    private List<ClassroomStatisEntity> getClassroomStatisEntities(ClassBaseForm cdto) {
        //通过筛选条件获取查询数据
        Query query = new Query();
        if (!Util.isEmpty(cdto.getClassId())) {
            // 班级条件不参与查询，班级由用户id确定
        }
        if (!Util.isEmpty(cdto.getSubjectId()))//学科
            query.addCriteria(Criteria.where("subject_id").is(cdto.getSubjectId()));

        //查询班级（用户id相同）
        if (!Util.isEmpty(SessionLocal.getUser()))//班级
            query.addCriteria(Criteria.where("user_id").is(SessionLocal.getUser().getId()));

        return mgt.find(query, ClassroomStatisEntity.class);
    }

    /**
     * The district_id filter is added only when the form carries a class id, and it uses the
     * district id that queryCompareStatis stores on the form beforehand.
     */
    private List<ClassroomStatisEntity> getClassroomStatisEntities(ClassCompareForm form) {
        //通过筛选条件获取查询数据
        Query query = new Query();
        if (!Util.isEmpty(form.getClassId()))//班级
            query.addCriteria(Criteria.where("district_id").is(form.getDistrictId()));
        if (!Util.isEmpty(form.getSubjectId()))//学科
            query.addCriteria(Criteria.where("subject_id").is(form.getSubjectId()));

        return mgt.find(query, ClassroomStatisEntity.class);
    }


    /**
     * Averages each dimension over all of the current user's matching records and appends a
     * totalCount entry.
     */
    public List<DimensionResultData> queryClassroomDimensionStatis(ClassBaseForm cdto){

        List<ClassroomStatisEntity> list = getClassroomStatisEntities(cdto);

        if (Util.isEmpty(list))
            return Collections.EMPTY_LIST;

        return computerAvgDimension(list);
    }

    /**
     * 各维度 累计次数 、平均分
     * @param list
     * @return
     */
    private List<DimensionResultData> computerAvgDimension(List<ClassroomStatisEntity> list) {
        if (Util.isEmpty(list))
            return Collections.EMPTY_LIST;

        // Gathers the class-level dimension results of every record into one list, skipping
        // records without them.
        List<DimensionResultData> targetList = new ArrayList<>();
        for (ClassroomStatisEntity entity : list) {
            if(!Util.isEmpty(entity) && !Util.isEmpty(entity.getClassAnalyze()))
            targetList.addAll(entity.getClassAnalyze());
        }
        // Copied into a new list because computerAvgDimensionDetail can return the immutable
        // Collections.EMPTY_LIST, which would reject the add below.
        List<DimensionResultData> result = new ArrayList<>(computerAvgDimensionDetail(targetList));
        // totalCount is the number of records, including ones without dimension data; e.g. 3
        // records whose key A scores are 80 and 90 give A = 85 and totalCount = 3. An empty input
        // returns early, so it then has no totalCount.
        result.add(new DimensionResultData("totalCount", new Double(list.size())));
        return result;
    }

    /**
     * Returns one entry per distinct key holding the mean of its scores; every record needs a
     * non-null key, since groupingBy throws on a null key.
     */
    private List<DimensionResultData> computerAvgDimensionDetail(List<DimensionResultData> list){

        if (Util.isEmpty(list))
            return Collections.EMPTY_LIST;

        // The order of the returned entries follows the map's iteration and is not sorted by key.
        Map<String, Double>  map = list.parallelStream().collect(
                Collectors.groupingBy(
                        DimensionResultData::getKey, Collectors.averagingDouble(DimensionResultData::getScore)));


        if (Util.isEmpty(map))
            return Collections.EMPTY_LIST;

        return map.entrySet().stream()
                .map(entry -> new DimensionResultData(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Compares average dimension scores at three levels: district, school within it, and the
     * current user's records within that school.
     */
    public ClassCompareDto queryCompareStatis(ClassCompareForm form) {

        //1，获取本地区 本学校 本班级记录
        //根据schoolId获取districtId
        long districtId = queryDistrictIdBySchoolId(form.getSchoolId());
        // Stored on the form so the district query below can filter on it.
        form.setDistrictId(districtId);

        List<ClassroomStatisEntity> disList = getClassroomStatisEntities(form);
        // School and class lists are narrowed from the district list in memory, so no further
        // database queries are made; Objects.equals keeps a null school id from throwing.
        List<ClassroomStatisEntity> schoolList = Util.isEmpty(disList) ? Collections.EMPTY_LIST
                : disList.stream().filter(p-> Objects.equals(p.getSchoolId(), form.getSchoolId())).collect(Collectors.toList());
        // The class level is taken as the records whose user id equals the logged-in user's id.
        List<ClassroomStatisEntity> classList =  Util.isEmpty(schoolList) ? Collections.EMPTY_LIST
                : schoolList.stream().filter(p-> p.getUserId().longValue() == SessionLocal.getUser().getId()).collect(Collectors.toList());

        //2，获取本地区 、本校、本班平均分

        ClassCompareDto result = new ClassCompareDto();
        // Each level goes through computerAvgDimension on its own, so an empty level yields an
        // empty list with no totalCount entry.
        result.setDistrictData(computerAvgDimension(disList));
        result.setSchoolData(computerAvgDimension(schoolList));
        result.setClassData(computerAvgDimension(classList));

        return result;
    }

    /**
     * @description 根据学校id获取区域id
     *
     * @param  schoolId
     * @return long
     */
    private long queryDistrictIdBySchoolId(Long schoolId){
        // A missing school id, no matching record or a null record all give 0, which then becomes
        // the district filter value.
        if (Util.isEmpty(schoolId))
            return 0l;

        //通过筛选条件获取查询数据
        Query query = new Query();
        query.addCriteria(Criteria.where("school_id").is(schoolId.longValue()));
        // Any single record of the school is enough, as the district is read from whichever record
        // comes back first.
        query.limit(1);

        List<ClassroomStatisEntity>  entitys = mongoTemplate.find(query, ClassroomStatisEntity.class);

        if (Util.isEmpty(entitys))
            return 0l;
        ClassroomStatisEntity entity = entitys.get(0);

        return Util.isEmpty(entity) ? 0l : entity.getDistrictId();

    }

    /**
     * @description 班级数据分布统计
     * @Param [cdto]
     */
    public List<ClassDimensionSimpleDto> queryDistributeStatis(ClassBaseForm cdto) {

        // Returns one entry per record with its classroom id, formatted start time and raw
        // class-level dimension list, without averaging.
        List<ClassroomStatisEntity> list = getClassroomStatisEntities(cdto);

        if (Util.isEmpty(list))
            return Collections.EMPTY_LIST;

        List<ClassDimensionSimpleDto> result = new ArrayList<>();

        ClassDimensionSimpleDto dto = null;
        for (ClassroomStatisEntity entity : list) {
            dto =  new ClassDimensionSimpleDto();
            dto.setClassroomId(entity.getClassroomId());
            // begin_time is stored as a long and formatted here as a date-time string.
            dto.setBeginTime(DateUtil.longToDate(entity.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
            dto.setDimensionDatas(entity.getClassAnalyze());
            result.add(dto);
        }

        return result;
    }

    /**
     * Lists each record within the optional time range next to the requested student's own
     * dimension data for that lesson.
     */
    public List<ClassStudentDistributeDto> queryClassStudentDistributeStatis(ClassPersonTimeForm form) {

        Query query = new Query();
        // Adds the subject, session-user and begin_time range conditions.
        addCommonCondition(form, query);

        List<ClassroomStatisEntity> list = mgt.find(query, ClassroomStatisEntity.class);
        // Returns null, not an empty list, when nothing matches, so callers must check for null.
        if (Util.isEmpty(list))
            return null;

        List<ClassStudentDistributeDto> result = new ArrayList<>();

        ClassStudentDistributeDto dto = null;
        for (ClassroomStatisEntity entity : list) {
            dto = new ClassStudentDistributeDto();
            dto.setClassroomId(entity.getClassroomId());
            dto.setBeginTime(DateUtil.longToDate(entity.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
            dto.setDimensionDatas(entity.getClassAnalyze());
            // Keeps only the entries of the requested student that carry dimension data; the
            // form's student id must be set.
            List<StudentDimensionResultEntity> studentAnalyze = entity
                    .getStudentAnalyze()
                    .stream()
                    .filter(p -> !Util.isEmpty(p.getStudentId()) && !Util.isEmpty(p.getStudentDimensions()))
                    .filter(p -> p.getStudentId().longValue() == form.getStudentId().longValue())
                    .collect(Collectors.toList());
            if (!Util.isEmpty(studentAnalyze)) {
                // If several entries match, each call overwrites the last, so the final one is
                // what the entry holds.
                for (StudentDimensionResultEntity studentDimensionResultEntity : studentAnalyze) {
                    dto.setPersionData(studentDimensionResultEntity.getStudentDimensions());
                }
            }
            result.add(dto);
        }

        return result;
    }

    /**
     * @description 获得学生指定课堂信息
     * @Param [form]
     */
    public List<DimensionResultData> queryStudentDimensionStatis(ClassPersonForm form) {

        // Averages one student's scores per dimension across all matching records, with no
        // totalCount entry.
        List<ClassroomStatisEntity> list = getClassroomStatisEntities(form);
        if (Util.isEmpty(list))
            return Collections.EMPTY_LIST;

        // Collects the dimension lists of the requested student from every record before averaging
        // them together.
        List<DimensionResultData> targetList = new ArrayList<>();
        for (ClassroomStatisEntity entity : list) {
            List<StudentDimensionResultEntity>  studentAnalyze = entity.getStudentAnalyze()
                    .stream()
                    .filter(p->!Util.isEmpty(p.getStudentId()) && ! Util.isEmpty(p.getStudentDimensions()))
                    .filter(p->p.getStudentId().longValue() == form.getStudentId().longValue())
                    .collect(Collectors.toList());
            if (!Util.isEmpty(studentAnalyze)){
                for (StudentDimensionResultEntity studentDimensionResultEntity : studentAnalyze) {
                    targetList.addAll(studentDimensionResultEntity.getStudentDimensions());
                }
            }
        }

     return    computerAvgDimensionDetail(targetList);
    }


    /**
     * Fills the given query in place with subject, session-user and lesson start-time filters.
     */
    private void addCommonCondition(ClassPersonTimeForm cdto,Query query){
        //通过筛选条件获取查询数据
        if (!Util.isEmpty(cdto.getClassId())) {
            // 班级条件不参与查询，班级由用户id确定
        }
        if (!Util.isEmpty(cdto.getSubjectId()))//学科
            query.addCriteria(Criteria.where("subject_id").is(cdto.getSubjectId()));

        //查询班级（用户id相同）
        if (!Util.isEmpty(SessionLocal.getUser()))//班级
            query.addCriteria(Criteria.where("user_id").is(SessionLocal.getUser().getId()));
        // Both bounds on begin_time go into one Criteria with andOperator because a Query cannot
        // take two separate criteria on the same key; both ends are inclusive and compared as
        // epoch milliseconds from getTime().
        if (!Util.isEmpty(cdto.getBeginTime()) && !Util.isEmpty(cdto.getEndTime())) {
            Criteria criteria = new Criteria();
            criteria.andOperator(
                    Criteria.where("begin_time").gte( cdto.getBeginTime().getTime()),
                    Criteria.where("begin_time").lte( cdto.getEndTime().getTime())
            );

            query.addCriteria(criteria);
        } else if (!Util.isEmpty(cdto.getBeginTime())) {
            // With only one bound given, the range is open on the other side.
            query.addCriteria(Criteria.where("begin_time").gte( cdto.getBeginTime().getTime()));
        } else if (!Util.isEmpty(cdto.getEndTime())) {
            query.addCriteria(Criteria.where("begin_time").lte( cdto.getEndTime().getTime()));
        }

    }

}
