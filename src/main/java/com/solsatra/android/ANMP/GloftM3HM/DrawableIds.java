/*
 * Holds 83 int constants whose values cover 2130837504 to 2130837586, each number used exactly
 * once. The numbered names fall into runs that are each consecutive in value but placed out of
 * value order, so a name's index alone does not give its value. As compile-time constants they are
 * inlined into reading classes, which must be recompiled to see a changed value.
 */
package com.solsatra.android.ANMP.GloftM3HM;

/**
 * No two fields share a value, and the whole range sits below every value in the sibling ID
 * classes here, so these numbers never collide with theirs.
 */
public final class DrawableIds {
	/**
	 * DRAWABLE_1 to DRAWABLE_26 run from 2130837530 to 2130837555, so DRAWABLE_n equals 2130837529
	 * plus n; for example DRAWABLE_10 is 2130837539.
	 */
	public static final int DRAWABLE_1 = 2130837530;
	public static final int DRAWABLE_2 = 2130837531;
	public static final int DRAWABLE_3 = 2130837532;
	public static final int DRAWABLE_4 = 2130837533;
	public static final int DRAWABLE_5 = 2130837534;
	public static final int DRAWABLE_6 = 2130837535;
	public static final int DRAWABLE_7 = 2130837536;
	public static final int DRAWABLE_8 = 2130837537;
	public static final int DRAWABLE_9 = 2130837538;
	public static final int DRAWABLE_10 = 2130837539;
	public static final int DRAWABLE_11 = 2130837540;
	public static final int DRAWABLE_12 = 2130837541;
	public static final int DRAWABLE_13 = 2130837542;
	public static final int DRAWABLE_14 = 2130837543;
	public static final int DRAWABLE_15 = 2130837544;
	public static final int DRAWABLE_16 = 2130837545;
	public static final int DRAWABLE_17 = 2130837546;
	public static final int DRAWABLE_18 = 2130837547;
	public static final int DRAWABLE_19 = 2130837548;
	public static final int DRAWABLE_20 = 2130837549;
	public static final int DRAWABLE_21 = 2130837550;
	public static final int DRAWABLE_22 = 2130837551;
	public static final int DRAWABLE_23 = 2130837552;
	public static final int DRAWABLE_24 = 2130837553;
	public static final int DRAWABLE_25 = 2130837554;
	public static final int DRAWABLE_26 = 2130837555;
	/**
	 * DRAWABLE_27 holds the lowest value in the class, 2130837504, breaking the run that precedes
	 * it.
	 */
	public static final int DRAWABLE_27 = 2130837504;
	/**
	 * DRAWABLE_28 to DRAWABLE_32 take the five highest values, 2130837582 to 2130837586.
	 */
	public static final int DRAWABLE_28 = 2130837582;
	public static final int DRAWABLE_29 = 2130837583;
	public static final int DRAWABLE_30 = 2130837584;
	public static final int DRAWABLE_31 = 2130837585;
	public static final int DRAWABLE_32 = 2130837586;
	/**
	 * DRAWABLE_33 to DRAWABLE_58 resume just after DRAWABLE_26 at 2130837556, so here DRAWABLE_n
	 * equals 2130837523 plus n; DRAWABLE_58 is 2130837581.
	 */
	public static final int DRAWABLE_33 = 2130837556;
	public static final int DRAWABLE_34 = 2130837557;
	public static final int DRAWABLE_35 = 2130837558;
	public static final int DRAWABLE_36 = 2130837559;
	public static final int DRAWABLE_37 = 2130837560;
	public static final int DRAWABLE_38 = 2130837561;
	public static final int DRAWABLE_39 = 2130837562;
	public static final int DRAWABLE_40 = 2130837563;
	public static final int DRAWABLE_41 = 2130837564;
	public static final int DRAWABLE_42 = 2130837565;
	public static final int DRAWABLE_43 = 2130837566;
	public static final int DRAWABLE_44 = 2130837567;
	public static final int DRAWABLE_45 = 2130837568;
	public static final int DRAWABLE_46 = 2130837569;
	public static final int DRAWABLE_47 = 2130837570;
	public static final int DRAWABLE_48 = 2130837571;
	public static final int DRAWABLE_49 = 2130837572;
	public static final int DRAWABLE_50 = 2130837573;
	public static final int DRAWABLE_51 = 2130837574;
	public static final int DRAWABLE_52 = 2130837575;
	public static final int DRAWABLE_53 = 2130837576;
	public static final int DRAWABLE_54 = 2130837577;
	public static final int DRAWABLE_55 = 2130837578;
	public static final int DRAWABLE_56 = 2130837579;
	public static final int DRAWABLE_57 = 2130837580;
	public static final int DRAWABLE_58 = 2130837581;
	/**
	 * DRAWABLE_59 to DRAWABLE_83 fill the gap between DRAWABLE_27 and DRAWABLE_1, with DRAWABLE_n
	 * equal to 2130837446 plus n; DRAWABLE_83 is 2130837529, one below DRAWABLE_1.
	 */
	public static final int DRAWABLE_59 = 2130837505;
	public static final int DRAWABLE_60 = 2130837506;
	public static final int DRAWABLE_61 = 2130837507;
	public static final int DRAWABLE_62 = 2130837508;
	public static final int DRAWABLE_63 = 2130837509;
	public static final int DRAWABLE_64 = 2130837510;
	public static final int DRAWABLE_65 = 2130837511;
	public static final int DRAWABLE_66 = 2130837512;
	public static final int DRAWABLE_67 = 2130837513;
	public static final int DRAWABLE_68 = 2130837514;
	public static final int DRAWABLE_69 = 2130837515;
	public static final int DRAWABLE_70 = 2130837516;
	public static final int DRAWABLE_71 = 2130837517;
	public static final int DRAWABLE_72 = 2130837518;
	public static final int DRAWABLE_73 = 2130837519;
	public static final int DRAWABLE_74 = 2130837520;
	public static final int DRAWABLE_75 = 2130837521;
	public static final int DRAWABLE_76 = 2130837522;
	public static final int DRAWABLE_77 = 2130837523;
	public static final int DRAWABLE_78 = 2130837524;
	public static final int DRAWABLE_79 = 2130837525;
	public static final int DRAWABLE_80 = 2130837526;
	public static final int DRAWABLE_81 = 2130837527;
	public static final int DRAWABLE_82 = 2130837528;
	public static final int DRAWABLE_83 = 2130837529;
}
