package com.pingan.mobilecarinsure;

/**
 * Three animation resource identifiers for Android lookups; push_bottom_in and push_bottom_out
 * hold adjacent values.
 */
public final class R$anim {
    public static final int anim_circle_128 = 2130968576;
    public static final int push_bottom_in = 2130968590;
    public static final int push_bottom_out = 2130968591;
}
