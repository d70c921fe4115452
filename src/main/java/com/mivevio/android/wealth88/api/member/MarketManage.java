/*
 * Adds only a Context constructor passed to Base; no requests.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;

public class MarketManage extends Base {
	public MarketManage(Context context) {
		super(context);
	}
}
