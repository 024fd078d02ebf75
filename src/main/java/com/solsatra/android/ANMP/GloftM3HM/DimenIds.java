/*
 * Holds seven int constants covering 2131165184 to 2131165190 with no gaps, though DIMEN_5 takes
 * the highest value, not DIMEN_7.
 */
package com.solsatra.android.ANMP.GloftM3HM;

public final class DimenIds {
	public static final int DIMEN_1 = 2131165184;
	public static final int DIMEN_2 = 2131165185;
	public static final int DIMEN_3 = 2131165186;
	public static final int DIMEN_4 = 2131165187;
	public static final int DIMEN_5 = 2131165190;
	public static final int DIMEN_6 = 2131165188;
	public static final int DIMEN_7 = 2131165189;
}
