/*
 * Holds six fixed int constants, 2130968576 through 2130968581, one per name in ascending order
 * with no gaps.
 */
package com.solsatra.android.ANMP.GloftM3HM;

public final class AnimIds {
	public static final int ANIM_1 = 2130968576;
	public static final int ANIM_2 = 2130968577;
	public static final int ANIM_3 = 2130968578;
	public static final int ANIM_4 = 2130968579;
	public static final int ANIM_5 = 2130968580;
	public static final int ANIM_6 = 2130968581;
}
