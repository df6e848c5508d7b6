// Stand-in for the maker's user-center DTO (com.we.base.user.dto), with the properties read.
package com.we.base.user.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserDto {
    Long id;
    String name;
}
