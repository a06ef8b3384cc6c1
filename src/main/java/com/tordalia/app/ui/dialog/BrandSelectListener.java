/*
 * One-method callback that carries the picked BrandBean.Brand out to the caller.
 */
package com.tordalia.app.ui.dialog;

import com.tordalia.app.bean.BrandBean;

/**
 * Called with the brand tapped in a BrandSelectDialog, before it closes.
 */
public interface BrandSelectListener {
	public void onBrandSelected(BrandBean.Brand brand);
}
