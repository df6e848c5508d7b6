// Stand-in for the maker's user-center service (com.we.biz.user.service): injected, nothing called.
package com.we.biz.user.service;

public interface IUserGroupService {
}
