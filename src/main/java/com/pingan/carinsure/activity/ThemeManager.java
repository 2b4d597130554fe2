/*
 * Maps each part of the home and web screens to one of two resource IDs, chosen by a single theme
 * value held in a static field. Callers read resources through the object from getInstance, but
 * the choice is not stored in that object, so one setTheme call changes what every later getter
 * call returns, wherever it is made. The getters return plain resource IDs, so views already built
 * keep what they were given until they call a getter again.
 */
package com.pingan.carinsure.activity;

import com.pingan.carinsure.R;

/**
 * The two themes of the car insurance home screens: 0 (default, blue) and 4 (orange). setTheme
 * picks one (the settings screen stores the choice in util.AppConfig); each getter gives the
 * resource of a part of the screens in the current theme. Images that DiamondButton and
 * HomeBgImageView decode are bitmaps; backgrounds are colours or drawables.
 */
public final class ThemeManager {

	/**
	 * The one shared instance; it holds no state of its own, so every getter's result depends only
	 * on the static theme.
	 */
	private static final ThemeManager INSTANCE = new ThemeManager();
	/**
	 * Starts at 0, so before any setTheme call every getter returns the first, non-orange resource
	 * of its pair.
	 */
	private static int theme = 0;

	/**
	 * Returns the same object on every call; it is built when the class loads.
	 */
	public static ThemeManager getInstance() {
		return INSTANCE;
	}

	/** 4 selects the orange theme, any other value the default one. */
	public static void setTheme(int themeId) {
		// The value is kept as given and not folded to 0 or 4, so only the comparison in pick
		// turns it into a choice; for example setTheme(7) then behaves like 0.
		theme = themeId;
	}

	/**
	 * Every getter goes through here: exactly 4 yields the second argument and anything else the
	 * first. Example: with theme 4, getHeadBackground returns R.color.skin_b_head; with theme 0 or
	 * 2 it returns R.color.skin_a_head.
	 */
	private static int pick(int normal, int orange) {
		return theme == 4 ? orange : normal;
	}

	public int getHeadBackground() {
		return pick(R.color.skin_a_head, R.color.skin_b_head);
	}

	/**
	 * This getter and the next seven all return the same head-button drawable pair, so every
	 * header button looks alike within one theme.
	 */
	public int getHeadButtonBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getLeftButtonBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getRightButtonBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getLeftButtonThemeBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getRightButtonThemeBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getLocationButtonBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getSearchButtonBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	public int getSwitchMapButtonBackground() {
		return pick(R.drawable.skin_a_head_button, R.drawable.skin_b_head_button);
	}

	/**
	 * Left and right button text use one colour pair, so both sides of the header always match.
	 */
	public int getLeftButtonTextColor() {
		return pick(R.color.skin_a_button_text, R.color.skin_b_button_text);
	}

	public int getRightButtonTextColor() {
		return pick(R.color.skin_a_button_text, R.color.skin_b_button_text);
	}

	/**
	 * getButtonBackground and getModuleLogoBackground return the same drawable pair, so a module
	 * logo sits on the same background as the buttons that use this one.
	 */
	public int getButtonBackground() {
		return pick(R.drawable.skin_a_button, R.drawable.skin_b_button);
	}

	public int getModuleLogoBackground() {
		return pick(R.drawable.skin_a_button, R.drawable.skin_b_button);
	}

	/**
	 * Icons and sub-icons share one round drawable pair.
	 */
	public int getIconBackground() {
		return pick(R.drawable.skin_a_round, R.drawable.skin_b_round);
	}

	public int getSubIconBackground() {
		return pick(R.drawable.skin_a_round, R.drawable.skin_b_round);
	}

	/**
	 * A colour resource, unlike the flag's image sizes in LayoutScaler, which do not change with
	 * the theme.
	 */
	public int getFlagBackground() {
		return pick(R.color.skin_a_flag, R.color.skin_b_flag);
	}

	public int getTopBackground() {
		return pick(R.color.skin_a_top, R.color.skin_b_top);
	}

	/**
	 * Both logo getters return the same colour pair.
	 */
	public int getLogoBackground() {
		return pick(R.color.skin_a_logo, R.color.skin_b_logo);
	}

	public int getLogo2Background() {
		return pick(R.color.skin_a_logo, R.color.skin_b_logo);
	}

	/**
	 * This getter and the next four (home, module, setting, generic and service-branch
	 * backgrounds) all return the bg colour pair, so these surfaces share one colour per theme.
	 */
	public int getHomeBgBackground() {
		return pick(R.color.skin_a_bg, R.color.skin_b_bg);
	}

	public int getModuleBgBackground() {
		return pick(R.color.skin_a_bg, R.color.skin_b_bg);
	}

	public int getSettingBackground() {
		return pick(R.color.skin_a_bg, R.color.skin_b_bg);
	}

	public int getBackgroundResId() {
		return pick(R.color.skin_a_bg, R.color.skin_b_bg);
	}

	public int getServiceBranchBackground() {
		return pick(R.color.skin_a_bg, R.color.skin_b_bg);
	}

	/**
	 * The four menu backgrounds of the service, member, assistant and more modules share one
	 * colour pair.
	 */
	public int getServiceMenuBackground() {
		return pick(R.color.skin_a_menu, R.color.skin_b_menu);
	}

	public int getMemberMenuBackground() {
		return pick(R.color.skin_a_menu, R.color.skin_b_menu);
	}

	public int getAssistantMenuBackground() {
		return pick(R.color.skin_a_menu, R.color.skin_b_menu);
	}

	public int getMoreMenuBackground() {
		return pick(R.color.skin_a_menu, R.color.skin_b_menu);
	}

	public int getSwitchBackground() {
		return pick(R.drawable.skin_a_switch, R.drawable.skin_b_switch);
	}

	/**
	 * The theme icon and the notify icon return the logo drawable pair, the same one that the four
	 * module logo getters further down return.
	 */
	public int getThemeIcon() {
		return pick(R.drawable.skin_a_logo, R.drawable.skin_b_logo);
	}

	public int getNotifyIcon() {
		return pick(R.drawable.skin_a_logo, R.drawable.skin_b_logo);
	}

	/**
	 * Home and module backgrounds return the same tile drawable pair.
	 */
	public int getHomeBgImage() {
		return pick(R.drawable.skin_a_tile, R.drawable.skin_b_tile);
	}

	public int getModuleBgImage() {
		return pick(R.drawable.skin_a_tile, R.drawable.skin_b_tile);
	}

	/**
	 * From here down to getMoreSharePressedImage the getters come in normal and pressed pairs:
	 * every normal one returns the icon pair and every pressed one the icon_pressed pair, so
	 * within one theme all normal images are the same drawable, and all pressed images are too.
	 */
	public int getSettingImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getSettingPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	/**
	 * Home page images follow the same scheme; for example with theme 0, getHomePriceImage gives
	 * R.drawable.skin_a_icon and getHomePricePressedImage gives R.drawable.skin_a_icon_pressed.
	 */
	public int getHomeServiceImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getHomeServicePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getHomePriceImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getHomePricePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getHomeMemberImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getHomeMemberPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getHomeAssistantImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getHomeAssistantPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getHomeMoreImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getHomeMorePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getHomeDiscountImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getHomeDiscountPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	/**
	 * Service-module images use the same icon pairs as the home ones above; with theme 4,
	 * getServiceReportImage and getHomeServiceImage both give R.drawable.skin_b_icon.
	 */
	public int getServiceLicenseImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getServiceLicensePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getServiceDeliverImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getServiceDeliverPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getServiceReportImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getServiceReportPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getServiceClaimQueryImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getServiceClaimQueryPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getServiceBranchImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getServiceBranchPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getServiceGuideImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getServiceGuidePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	/**
	 * Member-module images: again the shared icon and icon_pressed pairs.
	 */
	public int getMemberQueryImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMemberQueryPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMemberUploadImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMemberUploadPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMemberWaitOrderImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMemberWaitOrderPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMemberFinishedOrderImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMemberFinishedOrderPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	/**
	 * Assistant-module images: the shared icon and icon_pressed pairs, six items in normal and
	 * pressed form.
	 */
	public int getAssistantDriverImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getAssistantDriverPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getAssistantAlcoholImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getAssistantAlcoholPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getAssistantViolationImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getAssistantViolationPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getAssistantNavigationImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getAssistantNavigationPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getAssistantExtraImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getAssistantExtraPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getAssistantAddImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getAssistantAddPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	/**
	 * More-module images: the shared icon and icon_pressed pairs.
	 */
	public int getMoreRateImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMoreRatePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMoreAppsImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMoreAppsPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMoreHelpImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMoreHelpPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMoreAboutImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMoreAboutPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMoreShareImage() {
		return pick(R.drawable.skin_a_icon, R.drawable.skin_b_icon);
	}

	public int getMoreSharePressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	/**
	 * The four module logos return the logo pair that getThemeIcon and getNotifyIcon also use.
	 */
	public int getServiceLogoImage() {
		return pick(R.drawable.skin_a_logo, R.drawable.skin_b_logo);
	}

	public int getMemberLogoImage() {
		return pick(R.drawable.skin_a_logo, R.drawable.skin_b_logo);
	}

	public int getAssistantLogoImage() {
		return pick(R.drawable.skin_a_logo, R.drawable.skin_b_logo);
	}

	public int getMoreLogoImage() {
		return pick(R.drawable.skin_a_logo, R.drawable.skin_b_logo);
	}

	/**
	 * The pressed logos return the icon_pressed pair, not a pressed form of the logo drawable, so
	 * a pressed service or member logo shows the same image as any pressed icon in that theme.
	 */
	public int getServiceLogoPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}

	public int getMemberLogoPressedImage() {
		return pick(R.drawable.skin_a_icon_pressed, R.drawable.skin_b_icon_pressed);
	}
}
