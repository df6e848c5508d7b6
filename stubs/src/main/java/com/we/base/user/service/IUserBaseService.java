// Stand-in for the maker's user-center service (com.we.base.user.service); stubs.UserCenterFile answers it.
package com.we.base.user.service;

import com.we.base.user.dto.UserDto;

public interface IUserBaseService {

    /**
     * The user, or null when unknown.
     */
    UserDto get(long userId);
}
