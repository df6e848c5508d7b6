/*
 * Reads the JSON data file once, in the constructor, into in-memory lists of users, classes and
 * activities. Every lookup then scans those lists: user-based methods answer null for an unknown
 * id, list4Student joins the student ids of every class entry with that id, and getUserDetailDtos
 * drops duplicate and unknown ids.
 */
package stubs;

import static java.util.stream.Collectors.toList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.core.io.Resource;

import com.google.gson.Gson;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.service.IUserBaseService;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserGroupService;
import com.we.biz.user.service.IUserRoleService;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.Util;
import com.weltato.discuss.service.IActivityBizService;

/**
 * Stand-in for the maker's remote user center and activity service: answers from a JSON data file
 * (the setting user-center.data-file) of users, classes and activities; the README gives its format.
 */
public class UserCenterFile implements IUserBaseService, IUserClassService, IUserDetailService, IUserTermService,
        IUserRoleService, IUserGroupService, IActivityBizService {

    static class User {
        long userId;
        String name;
        String fullName;
        Long roleId;
        Long termId;
    }

    static class Clazz {
        long classId;
        List<Long> studentIds = new ArrayList<>();
    }

    static class Activity {
        long id;
        long categoryId;
    }

    static class Data {
        List<User> users = new ArrayList<>();
        List<Clazz> classes = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
    }

    private final Data data;

    public UserCenterFile(Resource file) throws IOException {
        try (Reader reader = new InputStreamReader(file.getInputStream(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
    }

    private User user(long userId) {
        return data.users.stream().filter(u -> u.userId == userId).findFirst().orElse(null);
    }

    private UserInfoDto info(User u) {
        return new UserInfoDto(u.userId, u.name, u.fullName);
    }

    @Override
    public UserDto get(long userId) {
        User u = user(userId);
        return u == null ? null : new UserDto(u.userId, u.name);
    }

    @Override
    public List<Long> list4Student(Long classId) {
        return data.classes.stream().filter(c -> Util.eq(c.classId, classId))
                .flatMap(c -> c.studentIds.stream()).collect(toList());
    }

    @Override
    public List<UserDetailDto> list4StudentDto(Long classId) {
        return list4Student(classId).stream().map(this::getUserDetailDto).collect(toList());
    }

    @Override
    public long[] getClassId(long userId) {
        return data.classes.stream().filter(c -> c.studentIds.contains(userId)).mapToLong(c -> c.classId).toArray();
    }

    @Override
    public UserDetailDto getUserDetailDto(long userId) {
        User u = user(userId);
        return u == null ? null : new UserDetailDto(u.userId, u.fullName);
    }

    @Override
    public List<UserDetailDto> getUserDetailDtos(List<Long> userIds) {
        return userIds.stream().distinct().map(this::getUserDetailDto).filter(Objects::nonNull).collect(toList());
    }

    @Override
    public UserInfoDto detail(long userId) {
        User u = user(userId);
        return u == null ? null : info(u);
    }

    @Override
    public UserInfoDto findUserByName(String name) {
        return data.users.stream().filter(u -> Util.eq(u.name, name)).findFirst().map(this::info).orElse(null);
    }

    @Override
    public Long getTermByUserId(long userId) {
        User u = user(userId);
        return u == null ? null : u.termId;
    }

    @Override
    public Long findRoleIdByUserId(long userId) {
        User u = user(userId);
        return u == null ? null : u.roleId;
    }

    @Override
    public List<Map<String, Object>> activityListByCategoryId(long categoryId) {
        return data.activities.stream().filter(a -> a.categoryId == categoryId)
                .map(a -> Map.<String, Object>of("id", a.id, "categoryId", a.categoryId)).collect(toList());
    }
}
