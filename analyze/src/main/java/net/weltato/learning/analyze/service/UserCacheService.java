/*
 * Reads slowly changing user data through Redis in the "userInfo" namespace. Each getter builds
 * its key with LearningAnalyzeConstant and returns the cached text on a hit. On a miss it asks a
 * user service, stores the answer as a string and then sets a one-hour expiry in a separate call.
 * Misses, failed lookups and empty answers return "", 0 or an empty list, and the name, term, role
 * and student getters do not cache them, so those cases reach the service on every call.
 */
package net.weltato.learning.analyze.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.service.IUserBaseService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserGroupService;
import com.we.biz.user.service.IUserRoleService;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.core.redis.IRedisDao;
import com.we.core.redis.util.RedisUtil;

import java.util.List;

import net.weltato.learing.analyze.constant.LearningAnalyzeConstant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 较少变化的信息
 */
@Service
public class UserCacheService {
	
	@Autowired
	private IUserBaseService userBaseService;
	
	@Autowired
	private IUserClassService userClassService;
	
	@Autowired
	private IUserDetailService userDetailService;
	
	@Autowired
	private IUserGroupService userGroupService;
	
	@Autowired
	private IUserTermService userTermService;
	
	@Autowired
	private IUserRoleService userRoleService;
	
	@Autowired
	private IRedisDao redisDao;
	
	@SuppressWarnings("unchecked")
	public List<Long> getClassStudents(Long classId) {
		// Returns the cached ids when present. Otherwise it loads the class students, skips null
		// entries and caches the list. An empty class is not cached, so every call queries the
		// service again.
		String key = LearningAnalyzeConstant.createClassStudentKey(classId);
		String value = RedisUtil.get(redisDao, "userInfo", key);
		if (!Util.isEmpty(value)) {
			return JsonUtil.fromJsonAsList(Long.class, value);
		}
		List<Long> targetUserIds = CollectionUtil.list();
		List<UserDetailDto> students = userClassService.list4StudentDto(classId);
		if (!Util.isEmpty(students) && students.size() != 0) {
			for (int i=0;i<students.size();i++) {
				if (!Util.isEmpty(students.get(i))) {
					targetUserIds.add(students.get(i).getUserId());
				}
			}
			// The ids are cached as a JSON array, e.g. [11,12], which the hit branch parses back
			// with fromJsonAsList.
			RedisUtil.set(redisDao, "userInfo", key, JsonUtil.toJson(targetUserIds));
			// 3600 seconds: every entry in this service expires after one hour, so role, term or
			// class changes appear within that window.
			RedisUtil.expire(redisDao, "userInfo", key, 3600);
		 return targetUserIds;
		}
		return targetUserIds;
	}
	
	
	public String getUserName(long userId) {
		String key = LearningAnalyzeConstant.createUserNameKey(userId);
		// Names are stored as plain text, not JSON, so a hit is returned exactly as read.
		String name = RedisUtil.get(redisDao, "userInfo", key);
		if(!Util.isEmpty(name)) {
			return name;
		}
		
		UserDto userDto = userBaseService.get(userId);
		// Unknown users give an empty name, and that result is not cached.
		if(Util.isEmpty(userDto)) {
			return "";
		}

		RedisUtil.set(redisDao, "userInfo", key, userDto.getName());
		RedisUtil.expire(redisDao, "userInfo", key, 3600);
		return userDto.getName();
	}
	
	public Long getUserTermId(long userId) {
		String key = LearningAnalyzeConstant.createUserTermIdKey(userId);
		String value = RedisUtil.get(redisDao, "userInfo", key);
		if(!Util.isEmpty(value)){
			// The cached value is the decimal text written by String.valueOf below; parseLong
			// throws NumberFormatException if the entry holds anything else.
			return Long.parseLong(value);
		}
		// 0 is the answer for no term: it is returned when the lookup throws a RuntimeException or
		// yields nothing, and it is never cached.
		Long termId = 0l;
		try {
			termId = userTermService.getTermByUserId(userId);
		} catch (RuntimeException e) {
			return 0l;
		}
		if(Util.isEmpty(termId)) {
			return 0l;
		}
		RedisUtil.set(redisDao, "userInfo", key, String.valueOf(termId));
		RedisUtil.expire(redisDao, "userInfo", key, 3600);
		return termId;
	}
	
	public String getUserFullName(long userId) {
		String key = LearningAnalyzeConstant.createUserFullNameKey(userId);
		String name = RedisUtil.get(redisDao, "userInfo", key);
		if(!Util.isEmpty(name)) {
			return name;
		}
		
		// The full name comes from the detail service, not the base service that getUserName uses,
		// and it is cached under its own key.
		UserDetailDto userDto = userDetailService.getUserDetailDto(userId);
		if(Util.isEmpty(userDto)) {
			return "";
		}

		RedisUtil.set(redisDao, "userInfo", key, userDto.getFullName());
		RedisUtil.expire(redisDao, "userInfo", key, 3600);
		return userDto.getFullName();
	}
	
	public Long getUserRoleId(long userId) {
		// separate cache entry so it does not collide with the cached term id
		String key = LearningAnalyzeConstant.createUserTermIdKey(userId) + ":role";
		// For user 42 the key is "user_term_id:42:role".
		String value = RedisUtil.get(redisDao, "userInfo", key);
		if(!Util.isEmpty(value)){
			return Long.parseLong(value);
		}
		// Same handling as getUserTermId: 0 on an exception or no role, and only real role ids are
		// cached.
		Long roleId = 0l;
		try {
			roleId = userRoleService.findRoleIdByUserId(userId);
		} catch (RuntimeException e) {
			return 0l;
		}
		if(Util.isEmpty(roleId)) {
			return 0l;
		}
		RedisUtil.set(redisDao, "userInfo", key, String.valueOf(roleId));
		RedisUtil.expire(redisDao, "userInfo", key, 3600);
		return roleId;
	}
	
	public String[] getUserClassIds(long userId) {
		String key = LearningAnalyzeConstant.createUserClassIdsKey(userId);
		String classIds = RedisUtil.get(redisDao, "userInfo", key);
		if(!Util.isEmpty(classIds)) {
			// The cached value is the comma-joined form written by convertToString.
			return classIds.split(",");
		}
		
		// The ids are joined before caching, e.g. {3, 7} is stored as "3,7" and read back as ["3",
		// "7"].
		long[] ids = userClassService.getClassId(userId);
		classIds = convertToString(ids);
		RedisUtil.set(redisDao, "userInfo", key, classIds);
		RedisUtil.expire(redisDao, "userInfo", key, 3600);
		// An empty join gives an empty array here, whereas "".split(",") would give one empty
		// element.
		return Util.isEmpty(classIds) ? new String[0] : classIds.split(",");
	}
	
	/**
	 * Joins ids with commas and no trailing separator, e.g. {3, 7, 12} becomes "3,7,12".
	 */
	public String convertToString(long[] ids) {
		// An empty id array gives "" with no separators.
		if(Util.isEmpty(ids)) {
			return "";
		}
		StringBuffer target = new StringBuffer();
		for(int i = 0; i < ids.length; i++) {
			target.append(String.valueOf(ids[i]));
			// The separator follows every id except the last, so a single id {5} yields "5".
			if(i < ids.length - 1) {
				target.append(",");
			}
		}
		return target.toString();
	}
	
}
