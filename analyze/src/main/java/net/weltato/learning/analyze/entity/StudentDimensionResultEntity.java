/*
 * Pairs a student ID with that student's list of per-dimension results, stored under student_id
 * and student_dimensions when embedded in a Mongo document.
 */
package net.weltato.learning.analyze.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import net.weltato.learing.analyze.message.DimensionResultData;

import org.springframework.data.mongodb.core.mapping.Field;

@Data
public class StudentDimensionResultEntity implements Serializable {

    /**
     * Boxed Long, so it can be null.
     */
    @Field("student_id")
    Long studentId;

    @Field("student_dimensions")
    List<DimensionResultData> studentDimensions;
}
