/*
 * Single reply whose detail reuses FirstPageDataBean's weather type, a city plus today.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 天气和洗车指数
 */
public class GetWeatherAndWashIndexBean extends OFBaseBean {

	public FirstPageDataBean.GetWeatherAndWashIndex detail;
}
