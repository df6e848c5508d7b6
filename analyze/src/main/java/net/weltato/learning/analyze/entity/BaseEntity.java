/*
 * Common base of stored records: a string _id, plus class id and creation time stored under
 * class_id and create_time.
 */
package net.weltato.learning.analyze.entity;

import lombok.Data;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * createTime is stored in epoch milliseconds.
 */
@Data
public class BaseEntity {

    @Id
    String id;

    @Field("class_id")
    long classId;

    @Field("create_time")
    long createTime;
}
