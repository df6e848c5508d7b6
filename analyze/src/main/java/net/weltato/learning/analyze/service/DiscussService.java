/*
 * Stores classroom discussion records and counts interactions between pairs of users in a class
 * over a time span. batchSave fills sender and target names from UserCacheService before upserting
 * each record. The reports group matching records by sender id and then by target id, so each
 * directed pair yields one DiscussDto with both full names and its record count. interactive4Class
 * covers a whole class, while interactive4Student delegates to activeBothwayData to keep only
 * records the student sent or received. The two deprecated helpers match records by user name
 * instead of id and resolve users through IUserDetailService.
 */
package net.weltato.learning.analyze.service;

import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.weltato.learing.analyze.dto.DiscussDto;
import net.weltato.learning.analyze.dao.base.BaseDaoImpl;
import net.weltato.learning.analyze.entity.DiscussEntity;
import net.weltato.learning.analyze.params.DiscussClassForm;
import net.weltato.learning.analyze.params.DiscussStudentForm;
import net.weltato.learning.analyze.util.DateLongUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service

public class DiscussService extends BaseDaoImpl<DiscussEntity> {

    /**
     * Supplies the user names stored on records and the full names shown in the reports.
     */
    @Autowired
    UserCacheService userCacheService;

    /**
     * Used only by the deprecated name-based helpers.
     */
    @Autowired
    private IUserDetailService userDetailService;


    @Override
    protected Class<DiscussEntity> getEntityClass() {
        return DiscussEntity.class;
    }


    /**
     * Names are resolved from the ids before each upsert so stored records carry readable names; a
     * null or empty list saves nothing.
     */
    @Override
    public void batchSave(List<DiscussEntity> list) {
        if (!Util.isEmpty(list)) {
            for (DiscussEntity entity : list) {
                entity.setUserName(userCacheService.getUserName(entity.getUserId()));
                entity.setTargetName(userCacheService.getUserName(entity.getTargetId()));
                upsertByUnionUniqueIdx(entity);
            }
        }
    }

    /**
     *
     * @description 获取一段时期某一班级互动次数统计信息
     * @param discussClassForm
     * @return java.util.List<net.weltato.learing.analyze.dto.DiscussDto>
     */

    public List<DiscussDto> interactive4Class(DiscussClassForm discussClassForm) {

        // The class id, subject id and both times must be present, otherwise ExceptionUtil raises
        // an error before any query runs.
        ExceptionUtil.checkId(discussClassForm.getClassId(), "班级Id为空");
        ExceptionUtil.checkId(discussClassForm.getSubjectId(), "subjectId为空");
        ExceptionUtil.checkEmpty(discussClassForm.getBeginTime(), "开始时间为空");
        ExceptionUtil.checkEmpty(discussClassForm.getEndTime(), "结束时间为空");

        // The form's times are turned into longs to compare with the stored create_time values.
        long startTime = DateLongUtil.toLong(discussClassForm.getBeginTime());
        long endTime = DateLongUtil.toLong(discussClassForm.getEndTime());

        List<DiscussDto> result = CollectionUtil.list();

        //分组查询条件
        Criteria criteria = Criteria.where("class_id").is(discussClassForm.getClassId());
        // The subject filter is only added when a subject id is present.
        if (!Util.isEmpty(discussClassForm.getSubjectId())) {
            criteria.and("subject_id").is(discussClassForm.getSubjectId());
        }
        // Both bounds are inclusive, so records created exactly at the start or end time count.
        criteria.andOperator(Criteria.where("create_time").gte(startTime),
                Criteria.where("create_time").lte(endTime));

        List<DiscussEntity> list = mgt.find(new Query(criteria), DiscussEntity.class);
        if (Util.isEmpty(list))
            return result;

        // Grouping is directional: if A sent B 3 messages and B sent A 1, the result holds A to B
        // with 3 and B to A with 1; a null user or target id makes groupingBy throw.
        Map<Long, Map<Long,List<DiscussEntity>>> groupMap = list.parallelStream().collect(Collectors.groupingBy(DiscussEntity::getUserId,Collectors.groupingBy(DiscussEntity::getTargetId)));

        groupMap.entrySet().forEach(entry->{
            Long userId = entry.getKey();
            Map<Long,List<DiscussEntity>> targetMap = entry.getValue();
            targetMap.entrySet().forEach(targetEntry->{
                Long targetId = targetEntry.getKey();
                // Full names are looked up once per pair, so lookups grow with the number of
                // distinct pairs, not records.
                result.add(new DiscussDto(userId,userCacheService.getUserFullName(userId), targetId, userCacheService.getUserFullName(targetId), targetEntry.getValue().size()));
            });
        });

        return result;
    }

    /**
     *
     * @description 获取一段时期某一学生朋友互动次数统计信息
     * @param discussStudentForm
     * @return java.util.List<net.weltato.learing.analyze.dto.DiscussDto>
     */

    public List<DiscussDto> interactive4Student(DiscussStudentForm discussStudentForm) {

        // The subject is not required here; a null subject id leaves the query across all
        // subjects.
        ExceptionUtil.checkId(discussStudentForm.getStudentId(), "学生Id为空");
        ExceptionUtil.checkId(discussStudentForm.getClassId(), "班级Id为空");
        ExceptionUtil.checkEmpty(discussStudentForm.getBeginTime(), "开始时间为空");
        ExceptionUtil.checkEmpty(discussStudentForm.getEndTime(), "结束时间为空");

        long startTime = DateLongUtil.toLong(discussStudentForm.getBeginTime());
        long endTime = DateLongUtil.toLong(discussStudentForm.getEndTime());

        List<DiscussDto> result = CollectionUtil.list();
        // Copied into a fresh list so the caller never receives the helper's own list.
        result.addAll(activeBothwayData(discussStudentForm.getSubjectId(),discussStudentForm.getStudentId(),discussStudentForm.getClassId(), startTime, endTime));
        return result;
    }



    /**
     * Counts interactions in which the student is either sender or target, keeping each direction
     * as its own pair.
     */
    private List<DiscussDto> activeBothwayData(Long subjectId,long studentId,long classId,long startTime,long endTime){
        List<DiscussDto> result = CollectionUtil.list();
        // Chaining gte and lte on the same key builds one create_time range condition, inclusive
        // at both ends.
        Criteria criteria = Criteria.where("class_id").is(classId).and("create_time").gte(startTime).lte(endTime);
        if (!Util.isEmpty(subjectId)){
            criteria.and("subject_id").is(subjectId.longValue());
        }
        // The or-condition keeps records that the student sent or received.
        criteria.orOperator(Criteria.where("user_id").is(studentId),Criteria.where("target_id").is(studentId));
        List<DiscussEntity> list = mgt.find(new Query(criteria), DiscussEntity.class);
        if (Util.isEmpty(list))
            return result;
        // Pairs not involving the student cannot appear, since every record already has the
        // student on one side.
        Map<Long, Map<Long,List<DiscussEntity>>> groupMap = list.parallelStream().collect(Collectors.groupingBy(DiscussEntity::getUserId,Collectors.groupingBy(DiscussEntity::getTargetId)));

        groupMap.entrySet().forEach(entry->{
            Long userId = entry.getKey();
            Map<Long,List<DiscussEntity>> targetMap = entry.getValue();
            targetMap.entrySet().forEach(targetEntry->{
                Long targetId = targetEntry.getKey();
                result.add(new DiscussDto(userId,userCacheService.getUserFullName(userId), targetId, userCacheService.getUserFullName(targetId), targetEntry.getValue().size()));
            });
        });

        return result;
    }

    /**
     * Finds what the student sent by matching the stored user_name against the name returned for
     * the student's id, then resolves each target by name.
     */
    @Deprecated
    private List<DiscussDto> activeData(long studentId,long classId,long startTime,long endTime){
        List<DiscussDto> result = CollectionUtil.list();
        UserInfoDto userDto = userDetailService.detail(studentId);
        Criteria criteria = Criteria.where("class_id").is(classId).and("user_name").is(userDto.getName()).and("create_time").gte(startTime).lte(endTime);
        List<DiscussEntity> list = mgt.find(new Query(criteria), DiscussEntity.class);
        if (Util.isEmpty(list))
            return result;


        // Grouping by target name gives one count per recipient name.
        Map<String,List<DiscussEntity>> targetNameMapList = list.stream().collect(Collectors.groupingBy(DiscussEntity::getTargetName));
        Set<String> targetNameSet = targetNameMapList.keySet();

        targetNameSet.stream().forEach(targetName->{
            List<DiscussEntity> targetNameDiscussList = targetNameMapList.get(targetName);
            // Records addressed to the student's own name are skipped.
            if (!Util.isEmpty(targetNameDiscussList) && !Util.eq(userDto.getName(), targetName)) {
                UserInfoDto targetDto = userDetailService.findUserByName(targetName);
                result.add(new DiscussDto(userDto.getUserId(), userDto.getFullName(), targetDto.getUserId(), targetDto.getFullName(), targetNameDiscussList.size()));
            }
        });

        return result;

    }

    /**
     * Mirror of activeData for messages received: matches target_name against the student's name
     * and resolves each sender by name, skipping the student's own name.
     */
    @Deprecated
    private List<DiscussDto> passiveData(long studentId,long classId,long startTime,long endTime){
        List<DiscussDto> result = CollectionUtil.list();
        UserInfoDto targetDto = userDetailService.detail(studentId);
        Criteria criteria = Criteria.where("class_id").is(classId).and("target_name").is(targetDto.getName()).and("create_time").gte(startTime).lte(endTime);
        List<DiscussEntity> list = mgt.find(new Query(criteria), DiscussEntity.class);
        if (Util.isEmpty(list))
            return result;

        Map<String,List<DiscussEntity>> userNameMapList = list.stream().collect(Collectors.groupingBy(DiscussEntity::getUserName));
        Set<String> userNameSet = userNameMapList.keySet();

        userNameSet.stream().forEach(userName->{
            List<DiscussEntity> userNameDiscussList = userNameMapList.get(userName);
            if (!Util.isEmpty(userNameDiscussList) && !Util.eq(userName, targetDto.getName())) {
                UserInfoDto userDto = userDetailService.findUserByName(userName);
                result.add(new DiscussDto(userDto.getUserId(), userDto.getFullName(), targetDto.getUserId(), targetDto.getFullName(), userNameDiscussList.size()));
            }
        });

        return result;
    }




}
