// Stand-in for the maker's user-center service (com.we.biz.user.service); stubs.UserCenterFile answers it.
package com.we.biz.user.service;

public interface IUserTermService {

    Long getTermByUserId(long userId);
}
