/*
 * Maps one classroom session's statistics to a document in the MongoDB collection t_classroom. It
 * stores the owner and organisational ids, the start time, the enrolled students, session detail,
 * the activity list, and class-level and per-student analysis results. Lombok's @Data supplies
 * accessors, equals and hashCode.
 */
package net.weltato.learning.analyze.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import net.weltato.learing.analyze.message.ClassroomActivityData;
import net.weltato.learing.analyze.message.ClassroomDetailData;
import net.weltato.learing.analyze.message.DimensionResultData;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "t_classroom")
@CompoundIndexes({
    // The unique index allows at most one document per classroom_id. The other two indexes serve
    // lookups by class, subject and begin time, or by district and begin time.
    @CompoundIndex(name = "uq_idx_classroom", unique = true, def = "{'classroom_id':1}"),
    @CompoundIndex(name = "query_idx_classroom_1", def = "{'class_id':1,'subject_id':1,'begin_time':1}"),
    @CompoundIndex(name = "query_idx_classroom_2", def = "{'district_id':1,'begin_time':1}")
})

@Data
public class ClassroomStatisEntity implements Serializable{
    // Each @Field sets the stored key name, and these keys must match the names used in the index
    // definitions above.
    @Field("classroom_id")
    Long classroomId;
    @Field("user_id")
    Long userId;
    @Field("term_id")
    Long termId;
    @Field("subject_id")
    Long subjectId;
    @Field("class_id")
    Long classId;
    @Field("school_id")
    Long schoolId;
    @Field("district_id")
    Long districtId;
    @Field("begin_time")
    Long beginTime;
    @Field("student_ids")
    List<Long> studentIds;
    @Field("detail")
    ClassroomDetailData detail;
    @Field("activity_list")
    List<ClassroomActivityData> activityDataList;
    @Field("class_analyze")
    List<DimensionResultData> classAnalyze;
    @Field("student_analyze")
    List<StudentDimensionResultEntity> studentAnalyze;
}
