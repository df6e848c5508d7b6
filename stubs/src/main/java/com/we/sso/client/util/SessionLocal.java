// Stand-in for the maker's sign-in client (com.we.sso.client.util), not rebuilt: stubs.StubAutoConfiguration
// signs in, for each request, the user whose id comes in the request header X-User-Id.
package com.we.sso.client.util;

import com.we.base.user.dto.UserDto;

public class SessionLocal {

    private static final ThreadLocal<UserDto> USER = new ThreadLocal<>();

    /**
     * The signed-in user of the current request, or null.
     */
    public static UserDto getUser() {
        return USER.get();
    }

    public static void setUser(UserDto user) {
        USER.set(user);
    }
}
