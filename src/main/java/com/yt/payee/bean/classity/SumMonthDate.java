/*
 * Serializable wrapper around a single public list of SumMonthInfos entries.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;
import java.util.List;

public class SumMonthDate implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public List<SumMonthInfos> r;

}
