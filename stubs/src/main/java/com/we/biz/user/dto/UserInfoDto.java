// Stand-in for the maker's user-center DTO (com.we.biz.user.dto), with the properties read.
package com.we.biz.user.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserInfoDto {
    Long userId;
    String name;
    String fullName;
}
