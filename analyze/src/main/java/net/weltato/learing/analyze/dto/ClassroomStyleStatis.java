/*
 * Pairs one classroom style with a rate, as a plain Lombok bean.
 */
package net.weltato.learing.analyze.dto;

import lombok.Data;
import net.weltato.learing.analyze.enums.ClassroomStyleEnum;

@Data
public class ClassroomStyleStatis {

    ClassroomStyleEnum style;

    double rate;
}
