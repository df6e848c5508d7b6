package net.weltato.learing.analyze.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Interactions from a user to a target.
 */
@Data
@AllArgsConstructor
public class DiscussDto {

    Long userId;

    String userName;

    Long targetId;

    String targetName;

    int count;
}
