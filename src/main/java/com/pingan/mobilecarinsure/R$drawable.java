package com.pingan.mobilecarinsure;

/**
 * Maps drawable names to int identifiers for Android resource lookups. The values lie between
 * 2130837508 and 2130838057 with gaps, and the declaration order only partly follows them. The
 * car_ and ani_load_ entries rise in the order their names sort as text, not by their numbers.
 * Entries from ico_make onward fall back to values below those declared just before them. Several
 * names, such as white and titlebar_bg, also exist in R$color with different values.
 */
public final class R$drawable {
    /**
     * ani_load_1 is 2130837508. The next value, 2130837509, belongs to ani_load_10, not
     * ani_load_2, because the names sort as text (1, 10, 11, 12, 13, 14, 2); ani_load_2 therefore
     * sits at 2130837514.
     */
    public static final int ani_load_1 = 2130837508;
    public static final int ani_load_2 = 2130837514;
    public static final int ani_load_3 = 2130837515;
    public static final int ani_load_4 = 2130837516;
    public static final int ani_load_5 = 2130837517;
    public static final int ani_load_6 = 2130837518;
    public static final int ani_load_7 = 2130837519;
    public static final int ani_load_9 = 2130837520;
    /**
     * arrow_bottom at 2130837521 continues directly after ani_load_9 at 2130837520, so the
     * ani_load_ frames and the arrow entries share one ascending sequence.
     */
    public static final int arrow_bottom = 2130837521;
    public static final int arrow_down = 2130837522;
    public static final int arrow_menu_divider = 2130837525;
    public static final int arrow_menu_down = 2130837526;
    public static final int arrow_menu_up = 2130837527;
    public static final int arrow_up = 2130837528;
    public static final int back_selected = 2130837530;
    public static final int btn_back = 2130837541;
    public static final int btn_back_s = 2130837542;
    public static final int btn_setting = 2130837546;
    public static final int btn_setting_s = 2130837547;
    public static final int btnshape_car_brand = 2130837551;
    public static final int cadillac = 2130837554;
    public static final int calendar_bg_selector = 2130837555;
    /**
     * car_1 through car_205 fill one run of 205 values, from 2130837557 to 2130837761, ordered by
     * name as text. A car number can't be turned into an identifier by adding it to car_1: car_1
     * plus 1 gives 2130837558, which is car_10, while car_2 is 2130837668.
     */
    public static final int car_1 = 2130837557;
    public static final int car_10 = 2130837558;
    /**
     * car_100 sits between car_10 and car_101, at 2130837559, again following text order rather
     * than numeric order.
     */
    public static final int car_100 = 2130837559;
    public static final int car_101 = 2130837560;
    public static final int car_102 = 2130837561;
    public static final int car_103 = 2130837562;
    public static final int car_104 = 2130837563;
    public static final int car_105 = 2130837564;
    public static final int car_106 = 2130837565;
    public static final int car_107 = 2130837566;
    public static final int car_108 = 2130837567;
    public static final int car_109 = 2130837568;
    public static final int car_11 = 2130837569;
    public static final int car_110 = 2130837570;
    public static final int car_111 = 2130837571;
    public static final int car_112 = 2130837572;
    public static final int car_113 = 2130837573;
    public static final int car_114 = 2130837574;
    public static final int car_115 = 2130837575;
    public static final int car_116 = 2130837576;
    public static final int car_117 = 2130837577;
    public static final int car_118 = 2130837578;
    public static final int car_119 = 2130837579;
    public static final int car_12 = 2130837580;
    public static final int car_120 = 2130837581;
    public static final int car_121 = 2130837582;
    public static final int car_122 = 2130837583;
    public static final int car_123 = 2130837584;
    public static final int car_124 = 2130837585;
    public static final int car_125 = 2130837586;
    public static final int car_126 = 2130837587;
    public static final int car_127 = 2130837588;
    public static final int car_128 = 2130837589;
    public static final int car_129 = 2130837590;
    public static final int car_13 = 2130837591;
    public static final int car_130 = 2130837592;
    public static final int car_131 = 2130837593;
    public static final int car_132 = 2130837594;
    public static final int car_133 = 2130837595;
    public static final int car_134 = 2130837596;
    public static final int car_135 = 2130837597;
    public static final int car_136 = 2130837598;
    public static final int car_137 = 2130837599;
    public static final int car_138 = 2130837600;
    public static final int car_139 = 2130837601;
    public static final int car_14 = 2130837602;
    public static final int car_140 = 2130837603;
    public static final int car_141 = 2130837604;
    public static final int car_142 = 2130837605;
    public static final int car_143 = 2130837606;
    public static final int car_144 = 2130837607;
    public static final int car_145 = 2130837608;
    public static final int car_146 = 2130837609;
    public static final int car_147 = 2130837610;
    public static final int car_148 = 2130837611;
    public static final int car_149 = 2130837612;
    public static final int car_15 = 2130837613;
    public static final int car_150 = 2130837614;
    public static final int car_151 = 2130837615;
    public static final int car_152 = 2130837616;
    public static final int car_153 = 2130837617;
    public static final int car_154 = 2130837618;
    public static final int car_155 = 2130837619;
    public static final int car_156 = 2130837620;
    public static final int car_157 = 2130837621;
    public static final int car_158 = 2130837622;
    public static final int car_159 = 2130837623;
    public static final int car_16 = 2130837624;
    public static final int car_160 = 2130837625;
    public static final int car_161 = 2130837626;
    public static final int car_162 = 2130837627;
    public static final int car_163 = 2130837628;
    public static final int car_164 = 2130837629;
    public static final int car_165 = 2130837630;
    public static final int car_166 = 2130837631;
    public static final int car_167 = 2130837632;
    public static final int car_168 = 2130837633;
    public static final int car_169 = 2130837634;
    public static final int car_17 = 2130837635;
    public static final int car_170 = 2130837636;
    public static final int car_171 = 2130837637;
    public static final int car_172 = 2130837638;
    public static final int car_173 = 2130837639;
    public static final int car_174 = 2130837640;
    public static final int car_175 = 2130837641;
    public static final int car_176 = 2130837642;
    public static final int car_177 = 2130837643;
    public static final int car_178 = 2130837644;
    public static final int car_179 = 2130837645;
    public static final int car_18 = 2130837646;
    public static final int car_180 = 2130837647;
    public static final int car_181 = 2130837648;
    public static final int car_182 = 2130837649;
    public static final int car_183 = 2130837650;
    public static final int car_184 = 2130837651;
    public static final int car_185 = 2130837652;
    public static final int car_186 = 2130837653;
    public static final int car_187 = 2130837654;
    public static final int car_188 = 2130837655;
    public static final int car_189 = 2130837656;
    public static final int car_19 = 2130837657;
    public static final int car_190 = 2130837658;
    public static final int car_191 = 2130837659;
    public static final int car_192 = 2130837660;
    public static final int car_193 = 2130837661;
    public static final int car_194 = 2130837662;
    public static final int car_195 = 2130837663;
    public static final int car_196 = 2130837664;
    public static final int car_197 = 2130837665;
    public static final int car_198 = 2130837666;
    public static final int car_199 = 2130837667;
    /**
     * car_2 at 2130837668 comes right after car_199, because car_2 sorts after every name that
     * starts with car_1.
     */
    public static final int car_2 = 2130837668;
    public static final int car_20 = 2130837669;
    /**
     * car_200 to car_205 follow car_20 and come before car_21, holding 2130837670 to 2130837675.
     */
    public static final int car_200 = 2130837670;
    public static final int car_201 = 2130837671;
    public static final int car_202 = 2130837672;
    public static final int car_203 = 2130837673;
    public static final int car_204 = 2130837674;
    public static final int car_205 = 2130837675;
    public static final int car_21 = 2130837676;
    public static final int car_22 = 2130837677;
    public static final int car_23 = 2130837678;
    public static final int car_24 = 2130837679;
    public static final int car_25 = 2130837680;
    public static final int car_26 = 2130837681;
    public static final int car_27 = 2130837682;
    public static final int car_28 = 2130837683;
    public static final int car_29 = 2130837684;
    public static final int car_3 = 2130837685;
    public static final int car_30 = 2130837686;
    public static final int car_31 = 2130837687;
    public static final int car_32 = 2130837688;
    public static final int car_33 = 2130837689;
    public static final int car_34 = 2130837690;
    public static final int car_35 = 2130837691;
    public static final int car_36 = 2130837692;
    public static final int car_37 = 2130837693;
    public static final int car_38 = 2130837694;
    public static final int car_39 = 2130837695;
    public static final int car_4 = 2130837696;
    public static final int car_40 = 2130837697;
    public static final int car_41 = 2130837698;
    public static final int car_42 = 2130837699;
    public static final int car_43 = 2130837700;
    public static final int car_44 = 2130837701;
    public static final int car_45 = 2130837702;
    public static final int car_46 = 2130837703;
    public static final int car_47 = 2130837704;
    public static final int car_48 = 2130837705;
    public static final int car_49 = 2130837706;
    public static final int car_5 = 2130837707;
    public static final int car_50 = 2130837708;
    public static final int car_51 = 2130837709;
    public static final int car_52 = 2130837710;
    public static final int car_53 = 2130837711;
    public static final int car_54 = 2130837712;
    public static final int car_55 = 2130837713;
    public static final int car_56 = 2130837714;
    public static final int car_57 = 2130837715;
    public static final int car_58 = 2130837716;
    public static final int car_59 = 2130837717;
    public static final int car_6 = 2130837718;
    public static final int car_60 = 2130837719;
    public static final int car_61 = 2130837720;
    public static final int car_62 = 2130837721;
    public static final int car_63 = 2130837722;
    public static final int car_64 = 2130837723;
    public static final int car_65 = 2130837724;
    public static final int car_66 = 2130837725;
    public static final int car_67 = 2130837726;
    public static final int car_68 = 2130837727;
    public static final int car_69 = 2130837728;
    public static final int car_7 = 2130837729;
    public static final int car_70 = 2130837730;
    public static final int car_71 = 2130837731;
    public static final int car_72 = 2130837732;
    public static final int car_73 = 2130837733;
    public static final int car_74 = 2130837734;
    public static final int car_75 = 2130837735;
    public static final int car_76 = 2130837736;
    public static final int car_77 = 2130837737;
    public static final int car_78 = 2130837738;
    public static final int car_79 = 2130837739;
    public static final int car_8 = 2130837740;
    public static final int car_80 = 2130837741;
    public static final int car_81 = 2130837742;
    public static final int car_82 = 2130837743;
    public static final int car_83 = 2130837744;
    public static final int car_84 = 2130837745;
    public static final int car_85 = 2130837746;
    public static final int car_86 = 2130837747;
    public static final int car_87 = 2130837748;
    public static final int car_88 = 2130837749;
    public static final int car_89 = 2130837750;
    public static final int car_9 = 2130837751;
    public static final int car_90 = 2130837752;
    public static final int car_91 = 2130837753;
    public static final int car_92 = 2130837754;
    public static final int car_93 = 2130837755;
    public static final int car_94 = 2130837756;
    public static final int car_95 = 2130837757;
    public static final int car_96 = 2130837758;
    public static final int car_97 = 2130837759;
    public static final int car_98 = 2130837760;
    /**
     * car_99, at 2130837761, ends the car run; the next declared constant jumps to 2130837772.
     */
    public static final int car_99 = 2130837761;
    public static final int checkbox_empty_new = 2130837772;
    public static final int checkbox_selected_new = 2130837775;
    public static final int checkbox_switch = 2130837776;
    /**
     * common_btn_green and common_btn_red hold the adjacent values 2130837779 and 2130837780.
     */
    public static final int common_btn_green = 2130837779;
    public static final int common_btn_red = 2130837780;
    public static final int contact_list_icon = 2130837782;
    public static final int dialog_bottom = 2130837801;
    public static final int dialog_left = 2130837802;
    public static final int dialog_right = 2130837803;
    public static final int dialog_top = 2130837804;
    public static final int errpage_empty = 2130837809;
    public static final int login_btn_drakgray = 2130837864;
    public static final int login_btn_gray = 2130837865;
    public static final int login_btn_normal = 2130837866;
    public static final int login_btn_press = 2130837867;
    public static final int login_et_focused = 2130837871;
    public static final int personback = 2130837912;
    public static final int pingan_back = 2130837914;
    public static final int progressbar = 2130837929;
    public static final int rounded_rectangle_shape = 2130837945;
    public static final int searchbar_n = 2130837949;
    public static final int searchbar_s = 2130837950;
    public static final int secret_check = 2130837951;
    public static final int selector_btn_back = 2130837954;
    public static final int selector_btn_login = 2130837956;
    public static final int selector_btn_setting = 2130837959;
    public static final int selector_checkbox = 2130837960;
    public static final int selector_login_btn = 2130837961;
    public static final int selector_searchbar = 2130837963;
    public static final int setting_arrow = 2130837967;
    /**
     * The skin_ group runs consecutively from 2130837983 to 2130837989 in declaration order.
     */
    public static final int skin_color_button = 2130837983;
    public static final int skin_common_btn_green_disable = 2130837984;
    public static final int skin_common_btn_green_normal = 2130837985;
    public static final int skin_common_btn_green_pressed = 2130837986;
    public static final int skin_common_btn_red_disabled = 2130837987;
    public static final int skin_common_btn_red_pressed = 2130837988;
    public static final int skin_common_btn_red_unpressed = 2130837989;
    /**
     * switch_off and switch_on are adjacent, 2130838010 and 2130838011.
     */
    public static final int switch_off = 2130838010;
    public static final int switch_on = 2130838011;
    /**
     * titlebar_bg here is 2130838018, a drawable identifier distinct from the color titlebar_bg,
     * 2131230731, in R$color.
     */
    public static final int titlebar_bg = 2130838018;
    /**
     * The seven vpi__tab entries run consecutively from 2130838026 to 2130838032.
     */
    public static final int vpi__tab_indicator = 2130838026;
    public static final int vpi__tab_selected_focused_holo = 2130838027;
    public static final int vpi__tab_selected_holo = 2130838028;
    public static final int vpi__tab_selected_pressed_holo = 2130838029;
    public static final int vpi__tab_unselected_focused_holo = 2130838030;
    public static final int vpi__tab_unselected_holo = 2130838031;
    public static final int vpi__tab_unselected_pressed_holo = 2130838032;
    /**
     * The four zzt_main entries take 2130838046 to 2130838049. transparent_bg follows at
     * 2130838050 and white at 2130838051.
     */
    public static final int zzt_main_banner = 2130838046;
    public static final int zzt_main_carno = 2130838047;
    public static final int zzt_main_city = 2130838048;
    public static final int zzt_main_userid = 2130838049;
    public static final int transparent_bg = 2130838050;
    /**
     * white here is a drawable identifier, 2130838051, unrelated to the color white, 2131230752,
     * in R$color.
     */
    public static final int white = 2130838051;
    public static final int sharebtn_normal = 2130838053;
    public static final int sharebtn_press = 2130838054;
    public static final int setting_item_normal = 2130838055;
    public static final int setting_item_press = 2130838056;
    public static final int trans = 2130838057;
    /**
     * From ico_make onward the values drop below those declared just before: ico_make is
     * 2130837834, while trans on the line above is 2130838057. The values, not the line order,
     * decide which resource each name reaches.
     */
    public static final int ico_make = 2130837834;
    public static final int ic_search = 2130837833;
    public static final int ic_pulltorefresh_arrow = 2130837832;
    public static final int ic_launcher = 2130837831;
    /**
     * background at 2130838052 fills the value between white and sharebtn_normal, which are
     * declared above.
     */
    public static final int background = 2130838052;
    /**
     * The custom_tab_indicator group holds the eight values 2130837787 to 2130837794.
     * custom_tab_indicator is the lowest and custom_tab_indicator_divider comes next at
     * 2130837788, though the divider is declared last.
     */
    public static final int custom_tab_indicator = 2130837787;
    public static final int custom_tab_indicator_selected = 2130837789;
    public static final int custom_tab_indicator_unselected = 2130837792;
    public static final int custom_tab_indicator_selected_pressed = 2130837791;
    public static final int custom_tab_indicator_unselected_pressed = 2130837794;
    public static final int custom_tab_indicator_selected_focused = 2130837790;
    public static final int custom_tab_indicator_unselected_focused = 2130837793;
    public static final int custom_tab_indicator_divider = 2130837788;
    public static final int forward = 2130837818;
    public static final int insurance_home_seleced = 2130837844;
    public static final int home_seleced = 2130837827;
    public static final int home = 2130837825;
    public static final int forward_selected = 2130837819;
    /**
     * imageview_back_selected, imageview_forward_selected and imageview_reload_seleced take
     * 2130837836 to 2130837838 in that value order, which differs from their declaration order.
     */
    public static final int imageview_back_selected = 2130837836;
    public static final int imageview_reload_seleced = 2130837838;
    public static final int imageview_forward_selected = 2130837837;
    public static final int reload_selected = 2130837939;
    public static final int reload = 2130837938;
    /**
     * loading_01 to loading_12 are consecutive, 2130837852 to 2130837863. Because the numbers are
     * zero-padded, text order matches numeric order: loading_01 plus 11 gives 2130837863, which is
     * loading_12.
     */
    public static final int loading_01 = 2130837852;
    public static final int loading_02 = 2130837853;
    public static final int loading_03 = 2130837854;
    public static final int loading_04 = 2130837855;
    public static final int loading_05 = 2130837856;
    public static final int loading_06 = 2130837857;
    public static final int loading_07 = 2130837858;
    public static final int loading_08 = 2130837859;
    public static final int loading_09 = 2130837860;
    public static final int loading_10 = 2130837861;
    public static final int loading_11 = 2130837862;
    public static final int loading_12 = 2130837863;
    /**
     * progress_bar_states, 2130837928, sits just below progressbar, 2130837929, which is declared
     * far above.
     */
    public static final int progress_bar_states = 2130837928;
    public static final int search_icon = 2130837948;
    /**
     * ani_load_10 to ani_load_14 fill 2130837509 to 2130837513, between ani_load_1 and ani_load_2.
     * ani_load_13 is declared after ani_load_14 but holds the smaller value, 2130837512.
     */
    public static final int ani_load_10 = 2130837509;
    public static final int ani_load_11 = 2130837510;
    public static final int ani_load_12 = 2130837511;
    public static final int ani_load_14 = 2130837513;
    public static final int ani_load_13 = 2130837512;
    /**
     * errpage_btn_n and errpage_btn_p are 2130837807 and 2130837808, just below errpage_empty at
     * 2130837809.
     */
    public static final int errpage_btn_n = 2130837807;
    public static final int errpage_btn_p = 2130837808;
    /**
     * selector_btn_errpage, 2130837955, fills the value between selector_btn_back and
     * selector_btn_login, which are declared above.
     */
    public static final int selector_btn_errpage = 2130837955;
    /**
     * errpage_noorder and errpage_wifi close the errpage values at 2130837810 and 2130837811,
     * directly after errpage_empty.
     */
    public static final int errpage_noorder = 2130837810;
    public static final int errpage_wifi = 2130837811;
}
