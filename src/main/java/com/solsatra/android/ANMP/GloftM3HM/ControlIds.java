/*
 * Holds 81 int constants whose values fill the range 2131492864 to 2131492944, each number used
 * exactly once, though the numbered names do not follow value order. Being static final ints with
 * literal initializers, they are compile-time constants that javac copies into every class that
 * reads them, so a changed value here only reaches callers after they are recompiled.
 */
package com.solsatra.android.ANMP.GloftM3HM;

/**
 * Each value can serve as a switch case label, and because no two fields share a value, two labels
 * drawn from this class never clash.
 */
public final class ControlIds {
	/**
	 * CONTROL_1 to CONTROL_3 sit 70, 71 and 72 above the lowest value in the class, which belongs
	 * to CONTROL_39.
	 */
	public static final int CONTROL_1 = 2131492934;
	public static final int CONTROL_2 = 2131492935;
	public static final int CONTROL_3 = 2131492936;
	public static final int CONTROL_4 = 2131492888;
	public static final int CONTROL_5 = 2131492887;
	public static final int CONTROL_6 = 2131492880;
	public static final int CONTROL_7 = 2131492870;
	public static final int CONTROL_8 = 2131492869;
	public static final int CONTROL_9 = 2131492942;
	public static final int CONTROL_10 = 2131492930;
	public static final int CONTROL_11 = 2131492932;
	public static final int CONTROL_12 = 2131492890;
	public static final int CONTROL_13 = 2131492886;
	public static final int CONTROL_14 = 2131492885;
	public static final int CONTROL_15 = 2131492891;
	/**
	 * CONTROL_16 through CONTROL_19 step by 3 (30, 33, 36 and 39 above the lowest value),
	 * interleaving with CONTROL_49 to CONTROL_52 at 31, 34, 37 and 40 and with CONTROL_65 to
	 * CONTROL_67 at 29, 32 and 35.
	 */
	public static final int CONTROL_16 = 2131492894;
	public static final int CONTROL_17 = 2131492897;
	public static final int CONTROL_18 = 2131492900;
	public static final int CONTROL_19 = 2131492903;
	public static final int CONTROL_20 = 2131492923;
	public static final int CONTROL_21 = 2131492916;
	public static final int CONTROL_22 = 2131492920;
	public static final int CONTROL_23 = 2131492918;
	public static final int CONTROL_24 = 2131492913;
	public static final int CONTROL_25 = 2131492914;
	public static final int CONTROL_26 = 2131492927;
	public static final int CONTROL_27 = 2131492889;
	public static final int CONTROL_28 = 2131492922;
	public static final int CONTROL_29 = 2131492909;
	public static final int CONTROL_30 = 2131492931;
	public static final int CONTROL_31 = 2131492911;
	public static final int CONTROL_32 = 2131492928;
	public static final int CONTROL_33 = 2131492912;
	public static final int CONTROL_34 = 2131492915;
	public static final int CONTROL_35 = 2131492910;
	public static final int CONTROL_36 = 2131492941;
	public static final int CONTROL_37 = 2131492921;
	public static final int CONTROL_38 = 2131492940;
	/**
	 * CONTROL_39 and CONTROL_40 hold the two smallest values; the range has no free number, so a
	 * new field needs a value above 2131492944 to keep one value per name.
	 */
	public static final int CONTROL_39 = 2131492864;
	public static final int CONTROL_40 = 2131492865;
	public static final int CONTROL_41 = 2131492919;
	/**
	 * CONTROL_42 holds the largest value in the class, 2131492944.
	 */
	public static final int CONTROL_42 = 2131492944;
	public static final int CONTROL_43 = 2131492906;
	public static final int CONTROL_44 = 2131492902;
	public static final int CONTROL_45 = 2131492943;
	public static final int CONTROL_46 = 2131492937;
	public static final int CONTROL_47 = 2131492866;
	public static final int CONTROL_48 = 2131492892;
	public static final int CONTROL_49 = 2131492895;
	public static final int CONTROL_50 = 2131492898;
	public static final int CONTROL_51 = 2131492901;
	public static final int CONTROL_52 = 2131492904;
	public static final int CONTROL_53 = 2131492875;
	public static final int CONTROL_54 = 2131492908;
	public static final int CONTROL_55 = 2131492884;
	public static final int CONTROL_56 = 2131492917;
	public static final int CONTROL_57 = 2131492907;
	public static final int CONTROL_58 = 2131492929;
	public static final int CONTROL_59 = 2131492933;
	public static final int CONTROL_60 = 2131492938;
	public static final int CONTROL_61 = 2131492939;
	public static final int CONTROL_62 = 2131492924;
	public static final int CONTROL_63 = 2131492925;
	public static final int CONTROL_64 = 2131492926;
	public static final int CONTROL_65 = 2131492893;
	public static final int CONTROL_66 = 2131492896;
	public static final int CONTROL_67 = 2131492899;
	public static final int CONTROL_68 = 2131492868;
	public static final int CONTROL_69 = 2131492905;
	public static final int CONTROL_70 = 2131492874;
	public static final int CONTROL_71 = 2131492873;
	public static final int CONTROL_72 = 2131492878;
	public static final int CONTROL_73 = 2131492876;
	public static final int CONTROL_74 = 2131492877;
	public static final int CONTROL_75 = 2131492881;
	public static final int CONTROL_76 = 2131492882;
	public static final int CONTROL_77 = 2131492867;
	public static final int CONTROL_78 = 2131492872;
	public static final int CONTROL_79 = 2131492871;
	public static final int CONTROL_80 = 2131492883;
	/**
	 * CONTROL_81 sits 15 above the lowest value, filling the slot between CONTROL_72 at 14 and
	 * CONTROL_6 at 16.
	 */
	public static final int CONTROL_81 = 2131492879;
}
