/*
 * Holds server endpoint and web page addresses as string constants, each formed by joining one of
 * the ServerConfig roots (baseUrl, memberUrl, webUrl or insuranceAppUrl) with a fixed path. Those
 * roots are ordinary mutable statics rather than compile-time constants, so each value here is
 * computed once when this class is initialized and does not follow later changes to ServerConfig.
 * Any system property ServerConfig reads must therefore be set before either class loads.
 * Addresses ending in '?' expect the caller to append a query string directly.
 */
package com.pingan.carinsure.config;

/**
 * 接口配置.
 */
public final class ApiUrls {
   //电商移动端意见反馈
	public static final String saveOpinionFeedbackUrl =ServerConfig.baseUrl +"uportal/saveOpinionFeedback.do?" ;
	/**
	 * 移动Android版本升级接口
	 */
	public static final String versionUpdateUrl = ServerConfig.baseUrl + "uportal/mappVersionUpdate.do?";
	
	/**
	 * 广告条接口
	 */
	public static final String advertisingUrl = ServerConfig.baseUrl + "uportal/mappAdvertising.do";
	
	/**
	 * 大家都在疯抢接口
	 */
	public static final String everyoneFancyUrl = ServerConfig.baseUrl + "uportal/everyoneFancy.do";
	
	/**
	 * 常用被保险人查询
	 */
	public static final String queryCommonInsuredUrl = ServerConfig.baseUrl + "uportal/queryCommonUsedInsuredsBy.do";
	
	/**
	 * 常用被保险人删除
	 */
	public static final String deleteCommonInsuredUrl = ServerConfig.baseUrl + "uportal/deleteCommonUsedInsured.do";
	
	/**
	 * 常用被保险人添加或修改
	 */
	public static final String addUpdCommonInsuredUrl = ServerConfig.baseUrl + "uportal/addUpdCommonUsedInsured.do";
	
	/**
	 * 添加或修改投保人
	 */
	public static final String addOrUpdateApplicantUrl = ServerConfig.baseUrl + "uportal/addOrUpdateApplicantInfo.do";
	
	/**
	 * 获取投保人信息
	 */
	public static final String queryApplicationUrl = ServerConfig.baseUrl + "uportal/queryApplicationInfo.do";
	/**
	 * 按手机号查询次数
	 */
	public static final String countMobileNoUrl = ServerConfig.baseUrl + "customer/getCountMobileNo.do";
	/**
	 * 查询APP手机验证码
	 */
	public static final String appVcodeUrl = ServerConfig.memberUrl + "paic/common/appvcode.do";
	 /** 发送验证码到手机 */
    public static final String sendShortMessageBfUrl =ServerConfig.memberUrl + "sendShortMessageBfappvcode.do";   
    /**移动登录接口*/
    public static final String mobileLoginUrl =ServerConfig.webUrl + "customer/mobileLogin.do";
    /**注销登录*/
    public static final String logoutUrl =ServerConfig.webUrl + "customer/do/app/logout";
    /**订单查询*/
	public static final String orderQueryUrl = ServerConfig.insuranceAppUrl + "order/query";
	/**保单查询*/
	public static final String policyQueryUrl = ServerConfig.insuranceAppUrl + "policy/query";
	/**订单接口*/
	public static final String orderUrl = ServerConfig.insuranceAppUrl + "order";
	/**查看保单*/
	public static final String viewPolicyUrl = ServerConfig.baseUrl + "uportal/viewPolicy.do";
	/**保单详情*/
	public static final String policyQueryDetailUrl = ServerConfig.baseUrl + "uportal/uportal/baoxianapp_v2/policyQueryDetail.html";
	/**检查状态*/
	public static final String checkStatusUrl = ServerConfig.webUrl + "customer/do/app/checkStatus";
	/**首页链接*/
	public static final String insureIndexV2Url =ServerConfig.baseUrl + "uportal/uportal/baoxianapp_v2/index.html?";
	/**银行列表页*/
	public static final String insureBankListUrl =ServerConfig.baseUrl + "uportal/uportal/ahhsInsureBankList.html?";
	/**飞机页*/
	public static final String insureFlightIndexUrl =ServerConfig.baseUrl + "uportal/uportal/insureFlightIdx.html?";
	/**
	 * Ends with a slash and names no page, so it works as a directory prefix: appending "a.html"
	 * gives baseUrl + "uportal/uportal/baoxianapp/inc/page/bxtk/a.html". Because the default
	 * baseUrl ends in a slash and this path does not start with one, exactly one slash separates
	 * host and path.
	 */
	public static final String insureTkPageUrl =ServerConfig.baseUrl + "uportal/uportal/baoxianapp/inc/page/bxtk/";
	/**推送消息列表接口*/
	public static final String messageListUrl =ServerConfig.baseUrl + "uportal/mappMessageList.do";
	/**
	 * Ends with "mediasource=", so the value is appended directly: appending "x" yields
	 * "...insureOfferCustomer.html?mediasource=x". Appending nothing leaves the parameter present
	 * but empty, any further parameter needs a leading '&', and a value containing reserved
	 * characters such as '&' or '=' needs URL encoding first.
	 */
	public static final String insureOfferCustomerUrl =ServerConfig.baseUrl + "uportal/insure/insureOfferCustomer.html?mediasource=";
	
	/**微信初始化授权接口 */
	public static final String wxInitUrl = ServerConfig.baseUrl + "customer/wxInit.do";
	/**
	 * 获取验证码
	 */
	public static final String urlVcodeUrl =ServerConfig.memberUrl + "paic/common/urlvcode.do";  
	/** 检查验证码是否正确 */
    public static final String checkValidCodeUrl =ServerConfig.memberUrl + "checkValidCode.do";
	/** 发送验证码到手机 */
    public static final String sendShortMessageOutUrl =ServerConfig.memberUrl + "sendShortMessageForOut.do";   
    /** 验证验证码是否正确 */
    public static final String  validateShortMessageOutUrl =ServerConfig.memberUrl + "validateShortMessageForOut.do";         
    /** 获得 param 和 sign */
    public static final String paramSignUrl =ServerConfig.baseUrl + "customer/param-sign.ajax"; 
    /**注册*/
    public static final String publicRegisterUrl =ServerConfig.memberUrl + "publicRegister.do"; 
    /**APP获取验证码接口*/
	public static final String appVcodeRequestUrl =ServerConfig.memberUrl + "paic/common/appvcode.do"; 
	/**验证码APP校验.*/
	public static final String checkAppVcodeUrl =ServerConfig.memberUrl + "checkAppVcode.do";   
	/**
	 * 登录接口，1.获取签名串
	 */
	public static final String loginSignParamUrl =ServerConfig.baseUrl + "customer/do/login/sign_param"; 
	/**
	 * Resolves to the same address as paramSignUrl and paramSignRequestUrl, all baseUrl +
	 * "customer/param-sign.ajax", so moving that path means editing all three constants. Likewise
	 * appVcodeUrl and appVcodeRequestUrl hold one identical value built from memberUrl.
	 */
	public static final String paramSignAjaxUrl =ServerConfig.baseUrl + "customer/param-sign.ajax"; 
	/**APP 验证码登录接口*/
	public static final String appVcodeLoginUrl =ServerConfig.memberUrl + "appVcodeLogin.do";  
	/** 调用登录接口*/
    public static final String commonLoginUrl =ServerConfig.baseUrl + "customer/commonLogin.do";    
    /** 验证码登录接口-签名串*/
    public static final String loginSignParamDoUrl =ServerConfig.baseUrl + "customer/do/login/sign_param.do"; 
    /** 获取登录验证码*/
    public static final String getVcodeUrl =ServerConfig.baseUrl+ "customer/do/login/getVcode.do";  
    /** 登录-获取验证码-校验码-接口*/
    public static final String checkVcodeUrl =ServerConfig.baseUrl+ "customer/do/login/checkVcode.do";   
    /** 登录校验接口*/
    public static final String verifyLoginUrl =ServerConfig.baseUrl+ "customer/do/login/verifyLogin.do";
    /** 提现 接口 */
    public static final String drawShareMoneyUrl =ServerConfig.baseUrl+"uportal/mappDrawShareMoney.do";

	/** 优惠券页面地址接口 */
	public static final String couponsUrl = ServerConfig.baseUrl +"uportal/uportal/baoxianapp/coupons.html";
	
	/** 微信短信营销首页 */
	public static final String messageIndexWxUrl = ServerConfig.baseUrl + "uportal/insure/activity/message/index_wx.html";
	/** 短信营销入口页面 */
	public static final String marketingMessageUrl = ServerConfig.baseUrl + "uportal/uportal/baoxianapp/index.html?productcode=MPAY007&activity=msgmarket";
	/** 微信分享的操作json */
	public static final String wxShareJsonUrl = ServerConfig.baseUrl +"uportal/insure/activity/message/data/wxShare.json";
	
	/**获取移动端短消息*/
	public static final String getMobileSendMessagesUrl =ServerConfig.baseUrl +"uportal/mappGetMobileSendMessages.do";
	/**分配扫码出单接口  */
	public static final String shopDispatchUrl =ServerConfig.baseUrl +"pa18shopnst/do/policy/shopDispatch";
	/**查询个人PDF电子保单 */
	public static final String pdfPolicyUrl =ServerConfig.baseUrl +"pa18shopnst/do/pdfPolicy";
	/**上传移动设备DeviceToken*/
	public static final String mobileDeviceUrl =ServerConfig.baseUrl + "uportal/mappMobileDevice.do";
	/**分享成功后调用*/
	public static final String shareSuccessUrl =ServerConfig.baseUrl + "uportal/shareSuccessFunction.do";
	/**获取移动专用的险种类表*/
	public static final String insuranceListUrl =ServerConfig.baseUrl + "uportal/getMappInsuranceList.do";
	/**获取推荐商品信息*/
	public static final String recommendProductsUrl =ServerConfig.baseUrl + "uportal/getRecommendProductInfos.do";
	/**获取被推荐商品列表*/
	public static final String productListUrl =ServerConfig.baseUrl + "uportal/getMappProductList.do";
	/**消息提示数量*/
	public static final String messageTipsCountUrl=ServerConfig.baseUrl + "uportal/getMappMessageTipsCount.do";
	/**横幅广告条*/
	public static final String bannerListUrl=ServerConfig.baseUrl + "uportal/getMappBannerList.do";
	/**人数统计*/
	public static final String insureStatisticUrl=ServerConfig.baseUrl + "uportal/getInsureStatistic.do";
	/**城市列表*/
	public static final String cityNoFlowUrl=ServerConfig.baseUrl + "pa18shopnst/do/list/cityNoFlow";
	/**自动出单设置*/
	public static final String autoOrderYUrl=ServerConfig.baseUrl + "member/do/insurance/order/auto/Y";
	/**
	 * Sits under the same member/do/insurance/order/ path as autoOrderYUrl, with the trailing Y or
	 * N built into the path rather than sent as a parameter, so a different setting value means a
	 * different address. These are built straight from baseUrl, unlike orderUrl and the other
	 * addresses under insuranceAppUrl, which live under member/do/insurance/app/.
	 */
	public static final String lockMobileNUrl=ServerConfig.baseUrl + "member/do/insurance/order/lock/mobile/N";
	/**分享*/
	public static final String shareUrl=ServerConfig.baseUrl + "uportal/uportal/baoxianapp_v2/share.html";
	/**分享*/
	public static final String shareFlagUrl=ServerConfig.baseUrl + "uportal/uportal/baoxianapp_v2/share.html?flag=3";
	/**上传错误日志*/
	public static final String uploadErrorLogUrl=ServerConfig.baseUrl + "uportal/uploadErrorLog.do";
	/**获取用户信息*/
	public static final String getUserInfoUrl=ServerConfig.baseUrl + "uportal/getMappUserInfo.do";
	/**保存用户信息*/
	public static final String saveUserInfoUrl=ServerConfig.baseUrl + "uportal/saveMappUserInfo.do";
	
	/** 从 Signature Server 获得签名串 */
	public static final String paramSignRequestUrl =ServerConfig.baseUrl +"customer/param-sign.ajax";
	/** 摇一摇红包 */
	public static final String shakeRedPaperUrl = ServerConfig.baseUrl + "uportal/mappShakeRedPaper.do";
	/** 常用被保险人详情 */
	public static final String queryInsuredDetailUrl = ServerConfig.baseUrl + "uportal/queryCommonUsedInsuredDetail.do";
	/** 检查用户名 */
	public static final String checkUserIdUrl = ServerConfig.baseUrl + "customer/do/login/checkUserId.do";
	/** wap登录信息 */
	public static final String wapInfoUrl = ServerConfig.baseUrl + "customer/do/login/wapInfo.do";
}
