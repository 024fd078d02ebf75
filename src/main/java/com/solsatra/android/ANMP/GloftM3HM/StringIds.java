/*
 * Holds 73 int constants that together cover 2131296256 to 2131296328, each value used by exactly
 * one name, with the numbered names scattered across that range rather than in value order. They
 * are compile-time constants, so reading classes embed the numbers and need recompiling after a
 * value here changes.
 */
package com.solsatra.android.ANMP.GloftM3HM;

/**
 * The range lies between the values in DimenIds and those in ViewIds, so no value here equals one
 * in the other ID classes.
 */
public final class StringIds {
	/**
	 * STRING_1 to STRING_3 sit 38, 39 and 40 above the lowest value, 2131296256; STRING_20
	 * continues the same run at 41.
	 */
	public static final int STRING_1 = 2131296294;
	public static final int STRING_2 = 2131296295;
	public static final int STRING_3 = 2131296296;
	public static final int STRING_4 = 2131296291;
	public static final int STRING_5 = 2131296304;
	public static final int STRING_6 = 2131296285;
	public static final int STRING_7 = 2131296293;
	public static final int STRING_8 = 2131296283;
	public static final int STRING_9 = 2131296282;
	public static final int STRING_10 = 2131296286;
	public static final int STRING_11 = 2131296284;
	public static final int STRING_12 = 2131296281;
	public static final int STRING_13 = 2131296306;
	public static final int STRING_14 = 2131296307;
	public static final int STRING_15 = 2131296305;
	public static final int STRING_16 = 2131296308;
	public static final int STRING_17 = 2131296310;
	public static final int STRING_18 = 2131296309;
	public static final int STRING_19 = 2131296311;
	public static final int STRING_20 = 2131296297;
	public static final int STRING_21 = 2131296289;
	public static final int STRING_22 = 2131296288;
	public static final int STRING_23 = 2131296292;
	public static final int STRING_24 = 2131296301;
	public static final int STRING_25 = 2131296299;
	public static final int STRING_26 = 2131296300;
	/**
	 * STRING_27 is 2131296262, six above the lowest value, far from its neighbours in declaration
	 * order.
	 */
	public static final int STRING_27 = 2131296262;
	public static final int STRING_28 = 2131296290;
	public static final int STRING_29 = 2131296303;
	public static final int STRING_30 = 2131296302;
	/**
	 * STRING_31 to STRING_47 together fill the top block, 2131296312 to 2131296328, though not in
	 * name order.
	 */
	public static final int STRING_31 = 2131296314;
	public static final int STRING_32 = 2131296321;
	public static final int STRING_33 = 2131296319;
	public static final int STRING_34 = 2131296318;
	public static final int STRING_35 = 2131296324;
	public static final int STRING_36 = 2131296320;
	public static final int STRING_37 = 2131296316;
	public static final int STRING_38 = 2131296315;
	public static final int STRING_39 = 2131296325;
	public static final int STRING_40 = 2131296322;
	public static final int STRING_41 = 2131296326;
	public static final int STRING_42 = 2131296312;
	public static final int STRING_43 = 2131296323;
	public static final int STRING_44 = 2131296317;
	public static final int STRING_45 = 2131296313;
	public static final int STRING_46 = 2131296327;
	public static final int STRING_47 = 2131296328;
	public static final int STRING_48 = 2131296298;
	/**
	 * STRING_49 to STRING_54 cover 2131296263 to 2131296268, while STRING_55 and STRING_56 jump to
	 * 2131296280 and 2131296279.
	 */
	public static final int STRING_49 = 2131296268;
	public static final int STRING_50 = 2131296265;
	public static final int STRING_51 = 2131296266;
	public static final int STRING_52 = 2131296267;
	public static final int STRING_53 = 2131296264;
	public static final int STRING_54 = 2131296263;
	public static final int STRING_55 = 2131296280;
	public static final int STRING_56 = 2131296279;
	public static final int STRING_57 = 2131296269;
	public static final int STRING_58 = 2131296270;
	public static final int STRING_59 = 2131296272;
	public static final int STRING_60 = 2131296273;
	public static final int STRING_61 = 2131296274;
	public static final int STRING_62 = 2131296271;
	public static final int STRING_63 = 2131296275;
	public static final int STRING_64 = 2131296277;
	public static final int STRING_65 = 2131296278;
	public static final int STRING_66 = 2131296276;
	/**
	 * STRING_67 to STRING_72 hold the six lowest values, STRING_67 being 2131296256 itself.
	 */
	public static final int STRING_67 = 2131296256;
	public static final int STRING_68 = 2131296259;
	public static final int STRING_69 = 2131296260;
	public static final int STRING_70 = 2131296261;
	public static final int STRING_71 = 2131296258;
	public static final int STRING_72 = 2131296257;
	/**
	 * STRING_73 is 2131296287, 31 above the lowest value, filling the slot between STRING_10 at 30
	 * and STRING_22 at 32.
	 */
	public static final int STRING_73 = 2131296287;
}
