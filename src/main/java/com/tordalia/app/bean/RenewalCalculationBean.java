/*
 * Reply with four rates kept as text and five option lists. Gson builds DialogItem objects
 * directly from the reply entries, so each list is ready for a picker without conversion.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.ui.dialog.DialogItem;

import java.util.List;

/**
 * 保险试算: the option lists (code shown, label the integer amount) and rates for one request.
 */
public class RenewalCalculationBean extends OFBaseBean {

	public RenewalCalculationBean.Detail detail;

	public static class Detail {
		public String startPriceRate;
		public String seatFeeRate;
		public String insuranceRate;
		public String unitRate;
		public List<DialogItem> startPriceOptions;
		public List<DialogItem> endPriceOptions;
		public List<DialogItem> depositOptions;
		public List<DialogItem> seatFeeOptions;
		public List<DialogItem> insuranceOptions;
	}
}
