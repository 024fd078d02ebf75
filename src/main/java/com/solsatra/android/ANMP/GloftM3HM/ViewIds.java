/*
 * Holds 18 int constants covering 2131361792 to 2131361809 with each value used once, though
 * declaration order differs from value order.
 */
package com.solsatra.android.ANMP.GloftM3HM;

public final class ViewIds {
	public static final int VIEW_1 = 2131361793;
	public static final int VIEW_2 = 2131361794;
	public static final int VIEW_3 = 2131361795;
	/**
	 * VIEW_4 holds the lowest value, so VIEW_1 to VIEW_3 are one, two and three above it; VIEW_12
	 * holds the highest, 2131361809.
	 */
	public static final int VIEW_4 = 2131361792;
	public static final int VIEW_5 = 2131361800;
	public static final int VIEW_6 = 2131361797;
	public static final int VIEW_7 = 2131361796;
	public static final int VIEW_8 = 2131361798;
	public static final int VIEW_9 = 2131361799;
	public static final int VIEW_10 = 2131361808;
	public static final int VIEW_11 = 2131361805;
	public static final int VIEW_12 = 2131361809;
	public static final int VIEW_13 = 2131361803;
	public static final int VIEW_14 = 2131361806;
	public static final int VIEW_15 = 2131361807;
	public static final int VIEW_16 = 2131361804;
	public static final int VIEW_17 = 2131361802;
	public static final int VIEW_18 = 2131361801;
}
