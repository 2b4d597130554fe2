package com.pingan.mobilecarinsure;

/**
 * Maps attribute names to the int identifiers that Android resource and style lookups take. The 43
 * constants fill one unbroken run from 2130771968 to 2130772010, and no value is used twice. The
 * declaration order does not follow the values: titleTextColor is declared after headerTextColor
 * yet holds the smaller number. Code should refer to the names, not to the numbers or to their
 * order.
 */
public final class R$attr {
    public static final int centered = 2130771986;
    public static final int clipPadding = 2130771997;
    /**
     * dividerColor holds the lowest value of the run, 2130771968, and the day and text color
     * entries after it take the next values.
     */
    public static final int dividerColor = 2130771968;
    public static final int dayBackground = 2130771969;
    public static final int dayTextColor = 2130771970;
    public static final int headerTextColor = 2130771972;
    public static final int titleTextColor = 2130771971;
    /**
     * The seven state_ constants take consecutive values in the order declared, from 2130771973
     * for state_selectable to 2130771979 for state_highlighted.
     */
    public static final int state_selectable = 2130771973;
    public static final int state_current_month = 2130771974;
    public static final int state_today = 2130771975;
    public static final int state_range_first = 2130771976;
    public static final int state_range_middle = 2130771977;
    public static final int state_range_last = 2130771978;
    public static final int state_highlighted = 2130771979;
    /**
     * The six vpi style constants also run consecutively, from 2130771980 to 2130771985, directly
     * after the state_ block.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130771980;
    public static final int vpiIconPageIndicatorStyle = 2130771981;
    public static final int vpiLinePageIndicatorStyle = 2130771982;
    public static final int vpiTitlePageIndicatorStyle = 2130771983;
    public static final int vpiTabPageIndicatorStyle = 2130771984;
    public static final int vpiUnderlinePageIndicatorStyle = 2130771985;
    /**
     * selectedColor through gapWidth take 2130771987 to 2130771996 in declaration order, so
     * centered, declared above them, sits just below at 2130771986.
     */
    public static final int selectedColor = 2130771987;
    public static final int strokeWidth = 2130771988;
    public static final int unselectedColor = 2130771989;
    public static final int fillColor = 2130771990;
    public static final int pageColor = 2130771991;
    public static final int radius = 2130771992;
    public static final int snap = 2130771993;
    public static final int strokeColor = 2130771994;
    public static final int lineWidth = 2130771995;
    public static final int gapWidth = 2130771996;
    /**
     * topPadding through fadeLength hold the four highest values of the run, 2130772007 to
     * 2130772010, above the footer and title entries declared after them.
     */
    public static final int topPadding = 2130772007;
    public static final int fades = 2130772008;
    public static final int fadeDelay = 2130772009;
    public static final int fadeLength = 2130772010;
    /**
     * footerColor through titlePadding take 2130771998 to 2130772006 in declaration order,
     * continuing from clipPadding at 2130771997.
     */
    public static final int footerColor = 2130771998;
    public static final int footerLineHeight = 2130771999;
    public static final int footerIndicatorStyle = 2130772000;
    public static final int footerIndicatorHeight = 2130772001;
    public static final int footerIndicatorUnderlinePadding = 2130772002;
    public static final int footerPadding = 2130772003;
    public static final int linePosition = 2130772004;
    public static final int selectedBold = 2130772005;
    public static final int titlePadding = 2130772006;
}
