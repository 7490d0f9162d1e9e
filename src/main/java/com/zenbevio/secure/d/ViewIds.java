package com.zenbevio.secure.d;

/**
 * Fixed view ids assigned to programmatically built views; each value must stay unique within a
 * layout.
 */
public final class ViewIds {
    public static int viewId100000 = 100000;
    public static int viewId100001 = 100001;
    public static int viewId100002 = 100002;
    public static int viewId100101 = 100101;
    public static int viewId100102 = 100102;
    public static int viewId100103 = 100103;
    public static int viewId100104 = 100104;
    public static int viewId100105 = 100105;
    public static int viewId100106 = 100106;
    public static int viewId100107 = 100107;
    public static int viewId100108 = 100108;
    public static int viewId100109 = 100109;
    public static int viewId100110 = 100110;
    public static int viewId100111 = 100111;
    public static int viewId100112 = 100112;
    public static int viewId100113 = 100113;
    public static int viewId100114 = 100114;
    public static int viewId100115 = 100115;
    public static int viewId100116 = 100116;
    public static int viewId100117 = 100117;
    public static int viewId100118 = 100118;
    public static int viewId100119 = 100119;
    public static int viewId100120 = 100120;
    public static int viewId100121 = 100121;
    public static int viewId100122 = 100122;
    public static int viewId100123 = 100123;
    public static int viewId100124 = 100124;
    public static int viewId100125 = 100125;
    public static int viewId100126 = 100126;
    public static int viewId100127 = 100127;
    public static int viewId100128 = 100128;
    public static int viewId100129 = 100129;
    public static int viewId100130 = 100130;
    public static int viewId100200 = 100200;
    public static int viewId100300 = 100300;
    public static int viewId100301 = 100301;
    public static int viewId100302 = 100302;
    public static int viewId100303 = 100303;
    public static int viewId100304 = 100304;
    public static int viewId100305 = 100305;
    public static int viewId100400 = 100400;
    public static int viewId100501 = 100501;
    public static int viewId100601 = 100601;
    public static int viewId100602 = 100602;
    public static int viewId100603 = 100603;
    public static int viewId100604 = 100604;
    public static int viewId100701 = 100701;
    public static int viewId100702 = 100702;
    /**
     * Bank name, tail number and state ids sit together in the 1008xx range, consistent with
     * BankCardItemView.
     */
    public static int bankNameViewId = 100800;
    public static int cardTailViewId = 100801;
    public static int maintenanceStateViewId = 100802;
    public static int viewId100803 = 100803;
    public static int viewId100900 = 100900;
    public static int viewId101000 = 101000;
    public static int viewId101001 = 101001;
    public static int viewId101002 = 101002;
    public static int viewId101003 = 101003;
    public static int viewId101004 = 101004;
    public static int viewId101100 = 101100;
    public static int viewId101101 = 101101;
    public static int viewId101102 = 101102;
    public static int viewId101103 = 101103;
    public static int viewId101200 = 101200;
    public static int viewId101201 = 101201;
    public static int viewId101202 = 101202;
    public static int viewId101203 = 101203;
    public static int viewId101204 = 101204;
    public static int viewId101205 = 101205;
    public static int viewId101300 = 101300;
    public static int viewId101400 = 101400;
    public static int viewId101401 = 101401;
    public static int viewId101402 = 101402;
    public static int viewId101403 = 101403;
    /**
     * Set on the message label in LoadingView; code that updates loading text relies on this id.
     */
    public static int loadingMessageViewId = 101500;
    public static int viewId101600 = 101600;
    public static int viewId101601 = 101601;
    public static int viewId101602 = 101602;
    public static int viewId101603 = 101603;
    public static int viewId101604 = 101604;
    public static int viewId101605 = 101605;
    public static int viewId101606 = 101606;
    public static int viewId101607 = 101607;
    public static int viewId101700 = 101700;
    public static int viewId101701 = 101701;
}
