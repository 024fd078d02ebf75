// Stands in for the licence check that SUtils.getLManager() hands out (a licence server's client),
// which cannot be had. It always refuses: no code is ever valid.
package com.solsatra.android.ANMP.GloftM3HM.GLUtils;

public class LManager {
	public boolean isValid(int code) {
		return false;
	}
}
