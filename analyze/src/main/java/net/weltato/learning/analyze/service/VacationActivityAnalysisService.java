/*
 * Builds statistics over discussion interaction records stored in MongoDB: a user-to-target social
 * graph, teacher participation per term and subject, student work counts per term, and interaction
 * counts bucketed by month or by hour. Every public method fills in its SocialConnectionsForm,
 * passes it to addCommonCondition to turn it into a Query, and runs that query through mgt. The
 * callers' form objects are changed along the way, because interactive type list, role and term
 * are written into the form before the query is built. Loaded DiscussEntity objects are then
 * grouped and counted in memory.
 */
package net.weltato.learning.analyze.service;

import com.weltato.discuss.service.IActivityBizService;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.DateUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.weltato.learing.analyze.dto.DiscussDto;
import net.weltato.learing.analyze.dto.ParticipateAnalyzeDto;
import net.weltato.learing.analyze.dto.VacationAnalyzeDto;
import net.weltato.learing.analyze.enums.InteractiveTypeEnum;
import net.weltato.learning.analyze.dao.base.BaseDaoImpl;
import net.weltato.learning.analyze.entity.BaseEntity;
import net.weltato.learning.analyze.entity.DiscussAppendEntity;
import net.weltato.learning.analyze.entity.DiscussEntity;
import net.weltato.learning.analyze.params.ClassSocialConnectionsForm;
import net.weltato.learning.analyze.params.SocialConnectionsForm;
import net.weltato.learning.analyze.util.DateLongUtil;
import net.weltato.learning.analyze.util.StreamDistinctUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 假期活动统计
 */
@Service
public class VacationActivityAnalysisService extends BaseDaoImpl<DiscussEntity> {

    /**
     * Used only to resolve user ids to UserDetailDto, so the social graph can carry full names.
     */
    @Autowired
    private IUserDetailService userDetailService;

    /**
     * Used only by addCommonCondition to list the activities under a category; the query cannot be
     * built without a category.
     */
    @Autowired
    private IActivityBizService activityBizService;

    /**
     * Tells BaseDaoImpl which entity class this DAO works on.
     */
    @Override
    protected Class<DiscussEntity> getEntityClass() {
        return DiscussEntity.class;
    }

    /**
     * 社交关系网
     */
    public List<DiscussDto> socialConnections(ClassSocialConnectionsForm form){

        // Stays empty when nothing matches, so callers get an empty list rather than null.
        List<DiscussDto> result = CollectionUtil.list();
        Query query = new Query();
        addCommonCondition(form,query);
        List<DiscussEntity> list = this.mgt.find(query,DiscussEntity.class);

        if (Util.isEmpty(list)){return result;}

        // 转换集合中的userId
        List<Long> userIds = list.stream().map(p -> p.getUserId()).collect(Collectors.toList());
        // Targets are looked up together with the authors, so one user service call covers both
        // ends of every edge.
        userIds.addAll(list.stream().map(p -> p.getTargetId()).collect(Collectors.toList()));

        // 查询对应的用户信息
        Map<Long, UserDetailDto> userDetailMap = getLongUserDetailDtoMap(userIds);

        // 按照userId进行分组
        Map<Long, List<DiscussEntity>> userRecordMap = list.stream().collect(Collectors.groupingBy(DiscussEntity::getUserId));
        // 通过userId进行遍历
        Set<Long> userIdSet = userRecordMap.keySet();
        // Each record yields one edge, and its count is the author's total number of records, not
        // the number per target. For example, if user 7 has records targeting 8, 8 and 9, the
        // result gets three entries: 7→8, 7→8 and 7→9, each with count 3.
        for (Long userId : userIdSet) {
            List<DiscussEntity> discussEntities = userRecordMap.get(userId);

            // 提取targetId
            List<Long> targetIds = discussEntities.stream().map(p -> p.getTargetId()).collect(Collectors.toList());
            for (Long targetId : targetIds) {
                // The author lookup sits inside the target loop but does not depend on the target.
                UserDetailDto userDto = userDetailMap.get(userId);
                UserDetailDto targetDto = userDetailMap.get(targetId);

                // An edge is dropped when either user has no detail record, so the result can hold
                // fewer entries than there are records.
                if(!Util.isEmpty(userDto) && !Util.isEmpty(targetDto)){
                    result.add(new DiscussDto(userDto.getUserId(),userDto.getFullName(),targetDto.getUserId(),targetDto.getFullName(),targetIds.size()));
                }

            }

        }

        return  result;
    }

    /**
     * 老师活动统计UI1
     */
    public List<ParticipateAnalyzeDto> participationActivities(SocialConnectionsForm form){
        // Always returns six entries, in this order: terms 1, 2 and 3, and within each term
        // subject 1 then subject 3.
        List<ParticipateAnalyzeDto> result = CollectionUtil.list();
        List<DiscussEntity> list1 = getTerm(form,1);
        getCountActivities(result,list1,1L);
        List<DiscussEntity> list2 = getTerm(form,2);
        getCountActivities(result,list2,2L);
        List<DiscussEntity> list3 = getTerm(form,3);
        getCountActivities(result,list3,3L);

        return result;

    }

    /**
     * Overwrites interactive types, role and term on the shared form before each query. Calling it
     * three times in a row leaves the caller's form with term 3 and the teacher role.
     */
    private List<DiscussEntity> getTerm(SocialConnectionsForm form,long termId){
        Query query = new Query();
        List itype = new ArrayList();
        itype.add(InteractiveTypeEnum.REPLY.intKey());
        itype.add(InteractiveTypeEnum.OPUS.intKey());
        itype.add(InteractiveTypeEnum.COMMENT.intKey());
        itype.add(InteractiveTypeEnum.APPRAISE.intKey());
        itype.add(InteractiveTypeEnum.FLOWER.intKey());
        form.setInteractiveTypeList(itype);
        form.setRoleId(RoleTypeEnum.TEACHER.intKey());
        form.setTermId(termId);
        addCommonCondition(form,query);
        return this.mgt.find(query,DiscussEntity.class);
    }

    // 统计活动
    private void getCountActivities(List<ParticipateAnalyzeDto> result,List<DiscussEntity> list, long termId){
        // The count is the number of distinct teachers, taken as the size of the grouping map, not
        // the number of records. For example, teacher A with four subject-1 records and teacher B
        // with one gives a count of 2.
        Map<Long, Long> collectChinese = list.stream().filter(p -> p.getSubjectId() == 1L).filter(StreamDistinctUtil.distinctByKey(p -> p.getId())).filter(p -> p.getRoleId() == RoleTypeEnum.TEACHER.intKey())
                .collect(Collectors.groupingBy(DiscussEntity::getUserId, Collectors.counting()));

        ParticipateAnalyzeDto collectChineseDto = new ParticipateAnalyzeDto();
        collectChineseDto.setSubjectId(1L);
        collectChineseDto.setTermId(termId);
        // Comes out as 0 when no teacher has a record for this subject and term, so both subject
        // entries are always added.
        collectChineseDto.setCount(collectChinese.size());
        result.add(collectChineseDto);

        Map<Long, Long> collectEnglish = list.stream().filter(p -> p.getSubjectId() == 3L).filter(StreamDistinctUtil.distinctByKey(p -> p.getId())).filter(p -> p.getRoleId() == RoleTypeEnum.TEACHER.intKey())
                .collect(Collectors.groupingBy(DiscussEntity::getUserId, Collectors.counting()));

        ParticipateAnalyzeDto collectEnglishDto = new ParticipateAnalyzeDto();
        collectEnglishDto.setSubjectId(3L);
        collectEnglishDto.setTermId(termId);
        collectEnglishDto.setCount(collectEnglish.size());
        result.add(collectEnglishDto);
    }

    /**
     * 学生参与作品统计UI2
     */
    public List<ParticipateAnalyzeDto> participationOpus(SocialConnectionsForm form){
        // Only reply and work records are counted, but the form's role and term are left as the
        // caller set them.
        List<ParticipateAnalyzeDto> result = CollectionUtil.list();
        Query query = new Query();
        List itype = new ArrayList();
        itype.add(InteractiveTypeEnum.REPLY.intKey());
        itype.add(InteractiveTypeEnum.OPUS.intKey());
        form.setInteractiveTypeList(itype);
        addCommonCondition(form,query);
        List<DiscussEntity> list = this.mgt.find(query,DiscussEntity.class);

        if (Util.isEmpty(list)) return  result;
        getCount(result,list);
        return  result;

    }

    /**
     * Adds one entry per term that has records, for subject 1 and subject 3. Terms with no records
     * get no entry, unlike participationActivities.
     */
    private void getCount(List<ParticipateAnalyzeDto> result,List<DiscussEntity> list){
        Map<Long, Long> collectChinese = list.stream().filter(p -> p.getSubjectId() == 1L).filter(StreamDistinctUtil.distinctByKey(p -> p.getId()))
                .collect(Collectors.groupingBy(DiscussAppendEntity::getTermId, Collectors.counting()));
        if(collectChinese.size() > 0){
            for (Long termId : collectChinese.keySet()) {
                ParticipateAnalyzeDto collectChineseDto = new ParticipateAnalyzeDto();
                collectChineseDto.setSubjectId(1L);
                collectChineseDto.setTermId(termId);
                // Collectors.counting yields a Long, which is turned into an int through its
                // string form.
                collectChineseDto.setCount(Integer.parseInt(collectChinese.get(termId).toString()));
                result.add(collectChineseDto);
            }
        }

        // Records with any subject other than 1 or 3 are left out of the counts.
        Map<Long, Long> collectEnglish = list.stream().filter(p -> p.getSubjectId() == 3L)
                .collect(Collectors.groupingBy(DiscussAppendEntity::getTermId, Collectors.counting()));
        if(collectEnglish.size() > 0){
            for (Long termId : collectEnglish.keySet()) {
                ParticipateAnalyzeDto collectEnglishDto = new ParticipateAnalyzeDto();
                collectEnglishDto.setSubjectId(3L);
                collectEnglishDto.setTermId(termId);
                collectEnglishDto.setCount(Integer.parseInt(collectEnglish.get(termId).toString()));
                result.add(collectEnglishDto);
            }
        }

    }

    /**
     * 学生参与作品统计UI3
     */

    public List<VacationAnalyzeDto> opusMonth(SocialConnectionsForm form){
        // Counts reply, work and appraise records per month and type; the result is flat, with one
        // entry per month and type that occurs.
        List<VacationAnalyzeDto> result = CollectionUtil.list();
        Query query = new Query();
        List itype = new ArrayList();
        /**
         * 包含回复、作品、评价
         */
        itype.add(InteractiveTypeEnum.REPLY.intKey());
        itype.add(InteractiveTypeEnum.OPUS.intKey());
        itype.add(InteractiveTypeEnum.APPRAISE.intKey());
        form.setInteractiveTypeList(itype);
        addCommonCondition(form,query);
        List<DiscussEntity> list = this.mgt.find(query,DiscussEntity.class);

        if (Util.isEmpty(list)){return  result;}

        // Each loaded entity's createTime is overwritten with the value derived from its "yyyyMM"
        // rendering, so records from the same month share one grouping key. These objects are only
        // used in memory here.
        for (DiscussEntity de : list) {
            de.setCreateTime(DateLongUtil.toLong(DateUtil.longToDate(de.getCreateTime(),"yyyyMM")));
        }

        /**
         * 根据月份进行分组
         */
        Map<Long, List<DiscussEntity>> monthMap = list.stream().collect(Collectors.groupingBy(BaseEntity::getCreateTime));

        // Iteration order of the grouping map is not defined, so the order comes only from the
        // sort below.
        for (Long key : monthMap.keySet()) {
            List<DiscussEntity> discussEntities = monthMap.get(key);

            // 以InteractiveType进行分组统计
            Map<Integer, Long> typeCountMap = discussEntities.stream().collect(Collectors.groupingBy(DiscussEntity::getInteractiveType,Collectors.counting()));
            for (Integer type : typeCountMap.keySet()) {
                VacationAnalyzeDto vacationAnalyzeDto = new VacationAnalyzeDto();
                vacationAnalyzeDto.setMonth(key);
                vacationAnalyzeDto.setType(type);
                vacationAnalyzeDto.setCount(Integer.parseInt(typeCountMap.get(type).toString()));
                result.add(vacationAnalyzeDto);
            }

        }

        // 升序排序
        result.sort(Comparator.comparingLong(VacationAnalyzeDto::getMonth));

        return  result;

    }

    /**
     * 学生参与作品统计UI4
     */

    public List<VacationAnalyzeDto> opusTime(SocialConnectionsForm form){
        // Same as opusMonth, but it buckets by hour of day, using the "HH" rendering instead of
        // the month.
        List<VacationAnalyzeDto> result = CollectionUtil.list();
        Query query = new Query();
        List itype = new ArrayList();
        itype.add(InteractiveTypeEnum.REPLY.intKey());
        itype.add(InteractiveTypeEnum.OPUS.intKey());
        itype.add(InteractiveTypeEnum.APPRAISE.intKey());
        form.setInteractiveTypeList(itype);
        addCommonCondition(form,query);
        List<DiscussEntity> list = this.mgt.find(query,DiscussEntity.class);

        if (Util.isEmpty(list)) {return result;}

        for (DiscussEntity de : list) {
            // Records from different days but the same hour land in one bucket, so the result
            // spans at most 24 time keys.
            de.setCreateTime(DateLongUtil.toLong(DateUtil.longToDate(de.getCreateTime(),"HH")));
        }

        /**
         * 根据小时进行分组
         */
        Map<Long, List<DiscussEntity>> hourMap = list.stream().collect(Collectors.groupingBy(BaseEntity::getCreateTime));

        for (Long key : hourMap.keySet()) {
            List<DiscussEntity> discussEntities = hourMap.get(key);

            // 以InteractiveType进行分组统计
            Map<Integer, Long> typeCountMap = discussEntities.stream().collect(Collectors.groupingBy(DiscussEntity::getInteractiveType,Collectors.counting()));
            for (Integer type : typeCountMap.keySet()) {
                VacationAnalyzeDto vacationAnalyzeDto = new VacationAnalyzeDto();
                vacationAnalyzeDto.setTime(key);
                vacationAnalyzeDto.setType(type);
                vacationAnalyzeDto.setCount(Integer.parseInt(typeCountMap.get(type).toString()));
                result.add(vacationAnalyzeDto);
            }
        }

        // 升序排序
        result.sort(Comparator.comparingLong(VacationAnalyzeDto::getTime));

        return  result;

    }


    /**
     * Turns form fields into AND-ed query criteria. Each optional filter is added only when it is
     * present and positive, or non-empty for the type list and times.
     */
    private void addCommonCondition(SocialConnectionsForm form, Query query) {

        List activityids = new ArrayList();

        // 根据栏目ID查询其下属的活动IDS
        ExceptionUtil.checkId(form.getActivityCategoryId(), "activityCategoryId");
        // Fails before any query runs when activityCategoryId fails ExceptionUtil.checkId or the
        // category has no activities.
        List<Map<String,Object>> maps = activityBizService.activityListByCategoryId(form.getActivityCategoryId());
        if (Util.isEmpty(maps)){ throw ExceptionUtil.bEx("找不到对应的活动。栏目id为："+form.getActivityCategoryId()); }
        // Each activity map's "id" value is read through toString and Long.parseLong, so a missing
        // or non-numeric id throws.
        maps.stream().forEach(p-> activityids.add(Long.parseLong(p.get("id").toString())));
        query.addCriteria(Criteria.where("activity_id").in(activityids));


        if (!Util.isEmpty(form.getDiscussionId()) && form.getDiscussionId() > 0){
            query.addCriteria(Criteria.where("discussion_id").is(form.getDiscussionId()));
        }

        // Class filtering is only possible through the ClassSocialConnectionsForm subtype, which
        // is what socialConnections passes in.
        if (form instanceof ClassSocialConnectionsForm){
            ClassSocialConnectionsForm _form = (ClassSocialConnectionsForm)form;
            if (!Util.isEmpty(_form.getClassId()) && _form.getClassId() > 0){
                query.addCriteria(Criteria.where("class_id").is(_form.getClassId()));
            }
        }

        if (!Util.isEmpty(form.getTermId()) && form.getTermId() > 0){
            query.addCriteria(Criteria.where("term_id").is(form.getTermId()));
        }
        if (!Util.isEmpty(form.getSubjectId()) && form.getSubjectId() > 0){
            query.addCriteria(Criteria.where("subject_id").is(form.getSubjectId()));
        }
        if (!Util.isEmpty(form.getRoleId()) && form.getRoleId() > 0){
            query.addCriteria(Criteria.where("role_id").is(form.getRoleId()));
        }
        if (!Util.isEmpty(form.getInteractiveTypeList()) && form.getInteractiveTypeList().size() > 0){
            query.addCriteria(Criteria.where("interactive_type").in(form.getInteractiveTypeList()));
        }
        // 时间范围查询
        if ((!Util.isEmpty(form.getBeginTime()) ) && (!Util.isEmpty(form.getEndTime()))){
            Criteria criteria = new Criteria();
            // The andOperator puts both bounds on create_time in one criterion. Adding them as two
            // separate where("create_time") criteria would make Query reject the duplicate key.
            // Both bounds are inclusive and compared as epoch milliseconds.
            criteria.andOperator(Criteria.where("create_time").gte(form.getBeginTime().getTime()),Criteria.where("create_time").lte(form.getEndTime().getTime()));
            query.addCriteria(criteria);
        }else if (!Util.isEmpty(form.getBeginTime())){
            query.addCriteria(Criteria.where("create_time").gte(form.getBeginTime().getTime()));
        }else if (!Util.isEmpty(form.getEndTime())){
            query.addCriteria(Criteria.where("create_time").lte(form.getEndTime().getTime()));
        }

        // Raises a generic parameter error when the query ends up with no criteria at all.
        if (Util.isEmpty(query) || Util.isEmpty(query.getQueryObject().keySet())){
            throw ExceptionUtil.bEx("参数传递错误");
        }

    }

    /**
     * 转换map
     */
    private Map<Long, UserDetailDto> getLongUserDetailDtoMap(List<Long> userIds) {
        // All user ids from the records are passed at once, duplicates included.
        List<UserDetailDto> userDetailDtos = userDetailService.getUserDetailDtos(userIds);
        // Collectors.toMap throws IllegalStateException if the returned list holds two details
        // with the same userId.
        return userDetailDtos.stream().collect(Collectors.toMap(p -> p.getUserId(), p -> p));
    }

}
