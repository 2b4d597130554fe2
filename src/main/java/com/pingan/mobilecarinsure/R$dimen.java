package com.pingan.mobilecarinsure;

/**
 * Maps dimension names to int identifiers for Android resource lookups. The 40 constants take
 * consecutive values from 2131296256 to 2131296295 in the order they are declared, so each entry
 * is one more than the line before it.
 */
public final class R$dimen {
    /**
     * The calendar entries come first and hold the five lowest values, 2131296256 to 2131296260.
     */
    public static final int calendar_day_headers_paddingbottom = 2131296256;
    public static final int calendar_month_topmargin = 2131296257;
    public static final int calendar_month_title_bottommargin = 2131296258;
    public static final int calendar_text_medium = 2131296259;
    public static final int calendar_text_small = 2131296260;
    public static final int activity_horizontal_margin = 2131296261;
    public static final int activity_vertical_margin = 2131296262;
    public static final int level_1_text_size = 2131296263;
    public static final int level_2_text_size = 2131296264;
    public static final int level_3_text_size = 2131296265;
    public static final int level_nomall_text_size = 2131296266;
    public static final int level_small_text_size = 2131296267;
    public static final int custom_progressbar = 2131296268;
    public static final int switchbtn_corner = 2131296269;
    public static final int switchbtn_padding = 2131296270;
    public static final int switchbtn_stoke = 2131296271;
    /**
     * setting_text is also the name of a color in R$color, 2131230742. The two identifiers are
     * unrelated despite the shared name.
     */
    public static final int setting_text = 2131296272;
    public static final int setting_devide_line = 2131296273;
    public static final int setting_mleft_text = 2131296274;
    public static final int setting_mleft_line = 2131296275;
    public static final int setting_mright = 2131296276;
    public static final int setting_padding = 2131296277;
    public static final int login_padding_left = 2131296278;
    public static final int text_margin_edit = 2131296279;
    public static final int btn_padding = 2131296280;
    public static final int order_detail_text = 2131296281;
    public static final int order_detail_content = 2131296282;
    public static final int order_detail_title = 2131296283;
    public static final int order_detail_text_marginleft = 2131296284;
    public static final int order_detail_divide = 2131296285;
    public static final int order_detail_padding_hor = 2131296286;
    public static final int order_detail_padding_ver_big = 2131296287;
    public static final int order_detail_padding_ver_small = 2131296288;
    public static final int login_et_textsize = 2131296289;
    public static final int login_help_textsize = 2131296290;
    /**
     * The three index_bar_view entries are consecutive, 2131296291 to 2131296293.
     */
    public static final int index_bar_view_text_size = 2131296291;
    public static final int index_bar_view_width = 2131296292;
    public static final int index_bar_view_margin = 2131296293;
    public static final int title_bar_text_size = 2131296294;
    /**
     * title_bar_padding, declared last, holds the highest value, 2131296295.
     */
    public static final int title_bar_padding = 2131296295;
}
