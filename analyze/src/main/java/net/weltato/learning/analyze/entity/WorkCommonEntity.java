/*
 * Shared Mongo fields for per-user work records, extended by both entity classes here. The fields
 * are public so subclass toString methods read them directly.
 */
package net.weltato.learning.analyze.entity;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Field;

@Data
public class WorkCommonEntity extends BaseEntity {

    @Field("term_id")
    public long termId;

    @Field("subject_id")
    public long  subjectId;

    @Field("user_id")
    public long userId;

    @Field("user_name")
    public String userName;

    @Field("work_id")
    public long workId;
}
