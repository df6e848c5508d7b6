/*
 * Converts a request string to a Date through DateUtil.string2Date, returning null instead
 * whenever Util.isEmpty reports the string empty.
 */
package net.weltato.learning.analyze.convert;

import com.we.core.common.util.DateUtil;
import com.we.core.common.util.Util;

import java.util.Date;

import org.springframework.core.convert.converter.Converter;

public class StringToDateConverter implements Converter<String, Date>{
    
	@Override
	public Date convert(String source) {
		if (!Util.isEmpty(source)) {
			return DateUtil.string2Date(source);
		}
		return null;
	}

}
