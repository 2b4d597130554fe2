package com.pingan.mobilecarinsure;

/**
 * Maps color names to int identifiers for Android resource lookups. Most constants sit in one
 * block between 2131230720 and 2131230796, declared in no numeric order. calendar_text_selector
 * and the two vpi theme entries at the end sit apart from that block. Several names also appear in
 * other classes of this package with different values: titlebar_bg here is 2131230731, while the
 * drawable titlebar_bg is 2130838018. The class named in a reference therefore decides which
 * resource it reaches.
 */
public final class R$color {
    public static final int activity_bg = 2131230748;
    /**
     * black (2131230757) and color_black (2131230777) are separate identifiers with different
     * values, so editing the resource behind one leaves the other unchanged.
     */
    public static final int black = 2131230757;
    public static final int blue = 2131230749;
    public static final int gray = 2131230751;
    public static final int gray_blue = 2131230753;
    public static final int gray_black = 2131230754;
    public static final int light_gray = 2131230755;
    /**
     * white here is 2131230752. It is distinct from color_white below and from the drawable named
     * white, which is 2130838051.
     */
    public static final int white = 2131230752;
    public static final int black_gray = 2131230756;
    public static final int red = 2131230758;
    public static final int title_new = 2131230759;
    public static final int bg_light = 2131230760;
    public static final int bg_dark = 2131230761;
    public static final int bg_secret = 2131230762;
    public static final int secret_item_selected = 2131230763;
    public static final int ocean_blue = 2131230764;
    public static final int setting_text_blue = 2131230765;
    public static final int gesture_text_color = 2131230766;
    public static final int gesture_background = 2131230767;
    public static final int color_hei_8 = 2131230768;
    public static final int login_text_blue = 2131230769;
    public static final int new_gray = 2131230770;
    public static final int car_selected = 2131230771;
    public static final int car_switch = 2131230772;
    public static final int order_detail_small_title = 2131230773;
    public static final int order_detail_small_content = 2131230774;
    public static final int gusture_correct_canvas = 2131230775;
    public static final int gusture_wrong_canvas = 2131230776;
    public static final int color_black = 2131230777;
    public static final int color_white = 2131230778;
    public static final int color_gray_light = 2131230779;
    public static final int color_black_light = 2131230780;
    public static final int default_menu_back = 2131230781;
    public static final int default_menu_press_back = 2131230782;
    public static final int default_menu_text = 2131230783;
    public static final int divider = 2131230784;
    public static final int car_brand_bg = 2131230785;
    public static final int car_brand_edit_bg = 2131230786;
    public static final int car_brand_edit_text_color = 2131230787;
    public static final int color_index_bar = 2131230788;
    /**
     * The eight vpi__ holo entries take consecutive values from 2131230789 to 2131230796, the top
     * of the main block.
     */
    public static final int vpi__background_holo_dark = 2131230789;
    public static final int vpi__background_holo_light = 2131230790;
    public static final int vpi__bright_foreground_holo_dark = 2131230791;
    public static final int vpi__bright_foreground_holo_light = 2131230792;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131230793;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131230794;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131230795;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131230796;
    /**
     * The block from bg_orange to calendar_text_unselectable fills most of the lower values, from
     * 2131230720 up to 2131230750, that the entries above leave out.
     */
    public static final int bg_orange = 2131230744;
    public static final int gray_text = 2131230746;
    public static final int orange_text = 2131230747;
    public static final int login_text_gray = 2131230745;
    public static final int shadow = 2131230750;
    public static final int transparent = 2131230735;
    public static final int myorder_header_bg = 2131230736;
    public static final int myorder_statetext_red = 2131230737;
    public static final int myorder_statetext_green = 2131230738;
    public static final int myorder_statetext_transparent_green = 2131230739;
    public static final int myorder_statetext_gray = 2131230740;
    public static final int setting_divide = 2131230741;
    /**
     * setting_text also exists in R$dimen with value 2131296272, so the same name reaches a color
     * or a dimension depending on the class used.
     */
    public static final int setting_text = 2131230742;
    public static final int orange = 2131230743;
    public static final int comm_bg = 2131230734;
    public static final int comm_text = 2131230733;
    /**
     * titlebar_bg shares its name with a drawable constant, but the two values differ, so they
     * name separate resources.
     */
    public static final int titlebar_bg = 2131230731;
    public static final int titlebar_text = 2131230732;
    public static final int calendar_bg = 2131230721;
    public static final int calendar_divider = 2131230722;
    public static final int calendar_inactive_month_bg = 2131230723;
    /**
     * calendar_active_month_bg holds the lowest value in this class, 2131230720, though it is
     * declared after calendar_inactive_month_bg.
     */
    public static final int calendar_active_month_bg = 2131230720;
    public static final int calendar_selected_day_bg = 2131230724;
    public static final int calendar_highlighted_day_bg = 2131230725;
    public static final int calendar_selected_range_bg = 2131230726;
    public static final int calendar_text_inactive = 2131230727;
    public static final int calendar_text_active = 2131230728;
    public static final int calendar_text_selected = 2131230729;
    public static final int calendar_text_unselectable = 2131230730;
    /**
     * calendar_text_selector and the two vpi theme entries below hold values from 2131230976
     * upward, apart from the block above.
     */
    public static final int calendar_text_selector = 2131230976;
    public static final int vpi__dark_theme = 2131230980;
    public static final int vpi__light_theme = 2131230981;
}
