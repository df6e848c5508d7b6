// Stand-in for the maker's user-center service (com.we.biz.user.service); stubs.UserCenterFile answers it.
package com.we.biz.user.service;

import java.util.List;

import com.we.base.user.dto.UserDetailDto;

public interface IUserClassService {

    List<Long> list4Student(Long classId);

    List<UserDetailDto> list4StudentDto(Long classId);

    /**
     * The classes that list the user.
     */
    long[] getClassId(long userId);
}
