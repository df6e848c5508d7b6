/*
 * Records one discussion interaction between a user and a target, with its interaction type and
 * count, as a document in t_discuss on top of the inherited ids.
 */
package net.weltato.learning.analyze.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Equality and hashing cover only the fields declared in this class, not the inherited ids.
 */
@EqualsAndHashCode(callSuper=false)
@Data
@Document(collection = "t_discuss")
@CompoundIndexes({
    // The unique key combines user_name, target_name and create_time, so names rather than ids
    // identify a record.
    @CompoundIndex(name = "uq_idx_discuss", unique = true, def = "{'user_name':1,'target_name':1,'create_time':1}"),
    @CompoundIndex(name = "query_idx_dis", def = "{'class_id':1,'interactive_type':1,'user_id':1,'create_time':1}")
})
public class DiscussEntity extends DiscussAppendEntity{
	
	public DiscussEntity() {
		
	}
	
	// Leaves interactiveType and every inherited field unset, so callers must assign them
	// separately.
	public DiscussEntity(Long userId,String userName,Long targetId,String targetName,Integer interactiveNumber) {
		
		this.userId = userId;
		this.targetId = targetId;
		this.userName = userName;
		this.targetName = targetName;
		this.interactiveNumber = interactiveNumber;
	}
	
	@Field("user_id")
	public Long userId;
	
	@Field("target_id")
	public Long targetId;
	
	@Field("user_name")
	public String userName;
	
	@Field("target_name")
	public String targetName;
	
	@Field("interactive_type")
	public Integer interactiveType;
	
	@Field("interactive_number")
	public Integer interactiveNumber;

}
