/*
 * Optional begin and end dates of a request; either one may be null.
 */
package net.weltato.learing.analyze.params;

import java.util.Date;

import lombok.Data;

@Data
public class TimeForm {

    public Date beginTime;

    public Date endTime;
}
