// Stand-in for the maker's user-center service (com.we.biz.user.service); stubs.UserCenterFile answers it.
package com.we.biz.user.service;

import java.util.List;

import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.UserInfoDto;

public interface IUserDetailService {

    UserDetailDto getUserDetailDto(long userId);

    /**
     * Each known user of the ids once.
     */
    List<UserDetailDto> getUserDetailDtos(List<Long> userIds);

    UserInfoDto detail(long userId);

    UserInfoDto findUserByName(String name);
}
