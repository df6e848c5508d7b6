/*
 * Holds one knowledge item's id, display name and a student's mastery of it, with Lombok-generated
 * accessors and constructors.
 */
package net.weltato.learning.analyze.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AbilityEntity {
	
	long ItemId;
	/**
	 * 知识名称
	 */
	String DisplayName;
	/*
	 * 学生对问题的掌握度
	 * */
	double StudentAccuracy;

}
