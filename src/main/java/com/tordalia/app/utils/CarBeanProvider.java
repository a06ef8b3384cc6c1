package com.tordalia.app.utils;

import com.tordalia.app.bean.SecondHandCarBean;

/**
 * The screen that holds a used car's detail; its tab pages read the car from it.
 */
public interface CarBeanProvider {

	/** null until the detail has arrived. */
	public SecondHandCarBean getCarBean();
}
