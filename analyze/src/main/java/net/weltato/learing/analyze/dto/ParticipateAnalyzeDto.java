/*
 * Holds one count for a subject and term pair, as a bean.
 */
package net.weltato.learing.analyze.dto;

import lombok.Data;

@Data
public class ParticipateAnalyzeDto {

    long subjectId;

    long termId;

    int count;
}
