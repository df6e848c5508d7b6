/*
 * Request parameters for social-interaction analysis: activity category, activity, discussion,
 * grade, subject and role ids plus interaction types, on top of the fields inherited from
 * TimeForm.
 */
package net.weltato.learning.analyze.params;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import net.weltato.learing.analyze.params.TimeForm;

@Data
public class SocialConnectionsForm extends TimeForm {
	
	/**
	 * 活动类别id
	 */
	private long activityCategoryId;
	
	/**
	 * 活动id
	 */
	private long activityId;
	public static final List activityids = new ArrayList();
	
	/**
	 * 话题
	 */
	private long discussionId;
	
	/**
	 * 年级id
	 */
	public long termId;
	
	/**
	 * 学科id
	 */
	public long subjectId;

	/** 
	 * 角色id
	 */
	private long roleId;
	
	/**
	 * 社交互动类型列表
	 */
	private List<Integer> interactiveTypeList;
}
