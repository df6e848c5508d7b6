package net.weltato.learing.analyze.dto;

import lombok.Data;

/**
 * A count per interactive type, in a month (yyyyMM) or an hour of day.
 */
@Data
public class VacationAnalyzeDto {

    long month;

    long time;

    int type;

    int count;
}
