/*
 * Holds 17 int constants, 2130903040 to 2130903056, declared in ascending order with no gaps, so
 * LAYOUT_n equals 2130903039 plus n.
 */
package com.solsatra.android.ANMP.GloftM3HM;

/**
 * Because the values are contiguous, a number v in that range maps back to LAYOUT_(v minus
 * 2130903039); for example 2130903049 is LAYOUT_10.
 */
public final class LayoutIds {
	public static final int LAYOUT_1 = 2130903040;
	public static final int LAYOUT_2 = 2130903041;
	public static final int LAYOUT_3 = 2130903042;
	public static final int LAYOUT_4 = 2130903043;
	public static final int LAYOUT_5 = 2130903044;
	public static final int LAYOUT_6 = 2130903045;
	public static final int LAYOUT_7 = 2130903046;
	public static final int LAYOUT_8 = 2130903047;
	public static final int LAYOUT_9 = 2130903048;
	public static final int LAYOUT_10 = 2130903049;
	public static final int LAYOUT_11 = 2130903050;
	public static final int LAYOUT_12 = 2130903051;
	public static final int LAYOUT_13 = 2130903052;
	public static final int LAYOUT_14 = 2130903053;
	public static final int LAYOUT_15 = 2130903054;
	public static final int LAYOUT_16 = 2130903055;
	public static final int LAYOUT_17 = 2130903056;
}
