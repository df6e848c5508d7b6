/*
 * Stores one user's correct rate for a work in t_work_grade. The unique index on work_id,
 * work_type and user_name allows one grade per user for each work and type, so the same work under
 * two types gives two documents. The query index serves lookups by class, subject and creation
 * time.
 */
package net.weltato.learning.analyze.entity;

import lombok.Data;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "t_work_grade")
@CompoundIndexes(value = {@CompoundIndex(name = "uq_idx_wg", unique = true, def = "{'work_id':1,'work_type':1,'user_name':1}"),
        @CompoundIndex(name = "query_idx_wg", def = "{'class_id':1,'subject_id':1,'create_time':1}")})
@Data
public class WorkGradeEntity extends WorkCommonEntity {

    @Field("task_id")
    public long taskId;

    @Field("work_type")
    public int workType;

    @Field("correct_rate")
    public double correctRate;

    // Replaces the Lombok toString and leaves out taskId and userId.
    @Override
    public String toString() {
        return "WorkGradeEntity{" +
                "workType=" + workType +
                ", correntRate=" + correctRate +
                ", termId=" + termId +
                ", subjectId=" + subjectId +
                ", userName='" + userName + '\'' +
                ", workId=" + workId +
                ", id='" + id + '\'' +
                ", classId=" + classId +
                ", createTime=" + createTime +
                '}';
    }
}
