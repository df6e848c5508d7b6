/*
 * Adds term, subject, discussion, release, record, role and activity ids to BaseEntity as stored
 * fields, so that discussion documents such as DiscussEntity inherit them.
 */
package net.weltato.learning.analyze.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.mongodb.core.mapping.Field;

/**
 * callSuper=false makes equals and hashCode compare only the fields declared here, ignoring
 * BaseEntity's fields.
 */
@EqualsAndHashCode(callSuper=false)
@Data
public class DiscussAppendEntity extends BaseEntity {
	
	@Field("term_id")
	long termId;
	
	@Field("subject_id")
	long subjectId;
	
	@Field("discussion_id")
	long discussionId;
	
	@Field("release_id")
	long releaseId;
	
    @Field("record_id")
    long recordId;
    
    @Field("role_id")
    long roleId;
    
    @Field("activity_id")
    long activityId;

}
