/*
 * Collects the server addresses and endpoint path strings. getApiUrl and getCrmApiUrl prefix a
 * relative path constant with the fixed production API or CRM base. The full page and share URLs
 * stand whole: those ending in sessionId= take the session id appended. Those with %s placeholders
 * fit String.format with arguments in placeholder order, e.g. FEEDBACK_URL takes the session id
 * and then the order id.
 */
package com.fenbenex.xinlandelive.utils;

public class UrlHelper {

	// 正式地址
	private static final String API_OFFICIAL_URL = "https://api.livehost.example/api/";

	private static final String API_TEST_URL = "http://192.168.42.180:8090/api/";

	/**
	 * 邀请链接
	 */
	public static final String INVITE_URL = "https://reg.livehost.example/h5/invite?sessionId=";
	/**
	 * 邀请图片链接
	 */
	public static final String INVITE_IMG_URL = "http://reg.livehost.example/Content/img/invite/h5/reginvite.jpg";
	/**
	 * 版本更新接口
	 */
	public static final String API_UPDATE = "http://update.quotehost.example/update";
	/**
	 * 风险测评页面
	 */
	public static final String RISK_URL = "https://h5.livehost.example/fxcp/?sessionId=";
	
	/**
	 * 风险测评页面
	 */
	public static final String RE_RISK_URL = "https://h5.livehost.example/fxcp/question/?sessionId=";

	/**
	 * 会话页风险提示
	 */
	public static final String TERM_RISK = "http://reg.livehost.example/Content/html/risk.html";
	/**
	 * 注册界面协议
	 */
	public static final String TERM_AGREENMENT = "http://reg.livehost.example/Content/html/agreenment.html";
	/**
	 * 注册界面风险提示
	 */
	public static final String TERM_NOTICE = "http://reg.livehost.example/Content/html/notice.html";
	/**
	 * 意见反馈
	 */
	public static final String FEEDBACK_URL = "https://h5.livehost.example/feedback/?sessionId=%s&orderId=%s";
	/**
	 * 精彩文章分享接口
	 */
	public static final String BLOG_SHARE_URL = "http://activity.livehost.example/pub/blogshare/%s/blog/%s";


	/**
	 * 分享给朋友的接口
	 */
	public static final String SHARE_URL = "http://m.quotehost.example/hb/share/";


    /**
     * The CRM base follows the same trailing-slash rule for getCrmApiUrl.
     */
    private static final String API_CRM_OFFICIAL_URL = "https://crm.livehost.example/api/";
    private static final String API_CRM_TEST_URL = "http://192.168.42.180:8033/api/";

    /**
     * Plain concatenation with no checks: "crm/bill/list_order" gives the CRM base followed by
     * crm/bill/list_order. The empty literal adds nothing, and a null apiName appends the text
     * null.
     */
    public static String getCrmApiUrl( String apiName ) {
        return API_CRM_OFFICIAL_URL + "" + apiName;
    }

	/**
	 * Same pattern on the main base: API_USER_LOGIN yields the base followed by user/login. The
	 * base is a compile-time constant, so pointing at another server means changing
	 * API_OFFICIAL_URL.
	 */
	public static String getApiUrl(String apiName) {
		return API_OFFICIAL_URL + "" + apiName;
	}

	/**
	 * Every path below is relative with no leading slash, matching the bases' trailing slash;
	 * adding one would put a double slash in the final URL.
	 */
	public static final String API_CMS_RECOMMEND_ASK_STOCKCODE = "cms/recommend_ask_stockcode";

	/**
	 * rank
	 */
	public static final String API_RANK = "rank";
	/**
	 * cast_vip_room_list
	 */
	public static final String API_USER_CAST_VIP_ROOM_LIST = "user/cast_vip_room_list";
	/**
	 * 获取收藏房间列表
	 */
	public static final String API_USER_FAVORITE_CAST_ROOM_LIST = "user/favorite_cast_room_list";
	/**
	 * 添加收藏房间列表
	 */
	public static final String API_USER_ADD_FAVORITE_CAST_ROOM = "user/add_favorite_cast_room";
	/**
	 * 删除收藏房间列表
	 */
	public static final String API_USER_DEL_FAVORITE_CAST_ROOM = "user/del_favorite_cast_room";
	/**
	 * 判断是否已收藏
	 */
	public static final String API_USER_CHECK_FAVORITE_CAST_ROOM = "user/check_favorite_cast_room";
	/**
	 * 收藏房间列表排序
	 */
	public static final String API_USER_SORT_FAVORITE_CAST_ROOM = "user/sort_favorite_cast_room";
	/**
	 * 签到状态接口
	 */
	public static final String API_CASTROOM_HAS_SIGN = "castroom/has_sign";
	/**
	 * 签到接口
	 */
	public static final String API_CASTROOM_SIGN = "castroom/sign";
	/**
	 * 交易提醒通知列表
	 */
	public static final String API_USER_PNOTE_LIST = "user/pnote/list";
	/**
	 * Despite the API_USER_ name, the path starts with crm/, like the API_CRM_ paths; which base
	 * it is joined to depends on whether the caller uses getApiUrl or getCrmApiUrl.
	 */
	public static final String API_USER_PAY_ACCOUNT_INFO = "crm/account";
	/**
	 * 订单列表
	 */
	public static final String API_CRM_BILL_LIST_ORDER = "crm/bill/list_order";
	/**
	 * 输入验证码激活
	 */
	public static final String API_USER_MOBILE_BIND= "user/mobile/bind";
	/**
	 * 简讯推送信息列表api
	 */
	public static final String API_CASTROOM_PNOTE_LIST = "castroom/pnote/list";
	/**
	 * The cms/ paths group with API_CMS_ANNOUNCEMENT, API_CMS_FOCUS_PICTURE and API_CMS_RECOMMEND.
	 */
	public static final String API_CMS_BLOG_RECOMMEND = "cms/blog_recommend";
	/**
	 * 关注的提问
	 */
	public static final String API_USER_SCRIP_ASK_LIST = "user/scrip_ask_list";
	/**
	 * 已回复的问答
	 */
	public static final String API_USER_SCRIP_REPLY_LIST = "user/scrip_reply_list";
	/**
	 * 短信登录
	 */
	public static final String API_USER_MOBILE_SEND_VCODE = "user/mobile/send_vcode";
	/**
	 * 注册
	 */
	public static final String API_USER_MOBILE_REG = "user/mobile_reg";
	/**
	 * 是否已购买
	 */
	public static final String API_USER_CHECK_SUBSCRIPTION_KIT_BOX = "user/check_subscription_kit_box";
	/**
	 * 判断风险测评接口
	 */
	public static final String API_USER_FXCP_CHECK = "user/fxcp/check";
	/**
	 * 检查是否回答
	 */
	public static final String API_CRM_CHECK_ORDER_ANSWERED = "crm/check_order_answered";
	/**
	 * One of the castroom/pnote/ paths, together with list, addition/list and has_permission; the
	 * path segments are used exactly as written.
	 */
	public static final String API_CASTROOM_PNOTE_INFO = "castroom/pnote/info";
	/**
	 * 简讯列表
	 */
	public static final String API_CASTROOM_PNOTE_ADDITION_LIST = "castroom/pnote/addition/list";
	/**
	 * 消息提醒
	 */
	public static final String API_USER_NEW_MSG_COUNT = "user/new_msg_count";
	// 前往检查权限
	public static final String API_CASTROOM_PNOTE_HAS_PERMISSION = "castroom/pnote/has_permission";

	/**
	 * 首页公告
	 */
	public static final String API_CMS_ANNOUNCEMENT = "cms/announcement";
	/**
	 * 小锦囊
	 */
	public static final String API_USER_KIT_BOX_LIST = "user/kit_box_list";
	/**
	 * Shares the castroom/kit_box_ prefix with API_CASTROOM_KIT_BOX_LIST and
	 * API_CASTROOM_KIT_BOX_CONTENT_LIST, while the user-side kit box list lives under user/.
	 */
	public static final String API_CASTROOM_KIT_BOX_BASEINFO = "castroom/kit_box_baseinfo";
	/**
	 * 专家介绍
	 */
	public static final String API_CASTROOM_BASEINFO = "castroom/baseinfo";
	/**
	 * 专家博客
	 */
	public static final String API_CASTROOM_BLOG_LIST = "castroom/blog/list";
	/**
	 * 博客详情
	 */
	public static final String API_CASTROOM_BLOG_INFO = "castroom/blog/info";
	/**
	 * 房间评论
	 */
	public static final String API_CASTROOM_OPINION_LIST = "castroom/opinion_list";
	/**
	 * 退出登陆
	 */
	public static final String API_USER_LOGOUT = "user/logout";

	/**
	 * Relative crm/ path, like the other API_CRM_ constants.
	 */
	public static final String API_CRM_GET_CONTRACT = "crm/get_contracturi";
	/**
	 * 直播间小锦囊列表
	 */
	public static final String API_CASTROOM_KIT_BOX_LIST = "castroom/kit_box_list";
	/**
	 * 直播间小锦囊内容
	 */
	public static final String API_CASTROOM_KIT_BOX_CONTENT_LIST = "castroom/kit_box_content_list";
	/**
	 * 截屏问答
	 */
	public static final String API_CASTROOM_ASK_SCRIP = "castroom/ask_scrip";
	/**
	 * 金币支付
	 */
	public static final String API_CASTROOM_COIN_BUY_VOTE = "coin/buy_vote";
	/**
	 * 金币支付VIP
	 */
	public static final String API_CASTROOM_COIN_BUY_DATABANK = "coin/buy_databank";
	/**
	 * 充值
	 */
	public static final String API_CASTROOM_COIN_RECHARGE_GATEWAY_URL = "coin/recharge_gateway_url";

	/**
	 * 股票代码
	 */
	public static final String API_CASTROOM_ASK_SCRIP_STOCK_CODE_LIST = "castroom/ask_scrip_stock_code_list";
	/**
	 * 首页焦点图
	 */
	public static final String API_CMS_FOCUS_PICTURE = "cms/foucs_picture";
	/**
	 * 推荐标题
	 */
	public static final String API_CMS_RECOMMEND = "cms/recommend";
	/**
	 * Has a mobile/ segment, unlike API_USER_MODIFY_PASSWORD (user/modify_password); the two name
	 * different paths and must not be swapped.
	 */
	public static final String API_USER_MOBILE_MODIFY_PASSWORD = "user/mobile/modify_password";
	/**
	 * 首页直播间列表
	 */
	public static final String API_CASTROOM_LIST = "castroom/castroom_list";
	/**
	 * 直播间人数统计
	 */
	public static final String API_CASTROOM_LIVE_COUNT = "castroom/castroom_live_count";
	/**
	 * 个人资料修改
	 */
	public static final String API_USER_INFO_MODIFY = "user/info/modify";
	/**
	 * 账户详情
	 */
	public static final String API_USER_INFO = "user/info";
	/**
	 * 会话列表
	 */
	public static final String API_CASTROOM_CHAT_LIST = "castroom/chat_list";
	/**
	 * 直播间列表gift列表
	 */
	public static final String API_CASTROOM_GIFT_LIST = "castroom/gift_list";
	/**
	 * 截屏问答设置
	 */
	public static final String API_CASTROOM_SCRIP_LIST = "castroom/scrip_list";
	/**
	 * 发送会话
	 */
	public static final String API_CASTROOM_SEND_CHAT = "castroom/send_chat";
	/**
	 * 用户：登录
	 */
	public static final String API_USER_LOGIN = "user/login";
	/**
	 * First of the crm/pay/ paths; API_CRM_REWARD and API_CRM_PNOTE below share the same prefix.
	 */
	public static final String API_CRM_GIFT = "crm/pay/gift";
	/**
	 * 修改支付密码
	 */
	public static final String API_USER_MODIFY_PASSWORD = "user/modify_password";
	/**
	 * 查询密码
	 */
	public static final String API_USER_CHECK_PASSWORD = "user/check_password";
	/**
	 * reward
	 */
	public static final String API_CRM_REWARD = "crm/pay/reward";
	/**
	 * 简讯购买
	 */
	public static final String API_CRM_PNOTE = "crm/pay/pnote";
	/**
	 * Sits under castroom/blog/ next to the list and info paths.
	 */
	public static final String API_CASTROOM_BLOG_SET_GOOD = "castroom/blog/setgood";
	/**
	 * Paired with API_USER_REAL_NAME_CHECK just below; both live under user/real_name/.
	 */
	public static final String API_USER_REAL_NAME_CERTIFICATION = "user/real_name/certification";
	/**
	 * 是否认证页面
	 */
	public static final String API_USER_REAL_NAME_CHECK = "user/real_name/check";
	/**
	 * 获取广告页面
	 */
	public static final String API_MOBILE_ADV = "mobile_adv";
	/**
	 * mobile_feed_back
	 */
	public static final String API_USER_MOBILE_FEED_BACK = "user/mobile_feed_back";
	/**
	 * api_config
	 */
	public static final String API_CONFIG_GET_ANDROID_CONFIG = "config/get_android_config";
	/**
	 * 删除消息
	 */
	public static final String API_USER_BATCH_DELETE_MSG = "user/batch_delete_msg";

	/**
	 * 获取个人消息列表的url
	 */
	public static final String API_USER_MSG_LIST = "user/msg_list_category";
	/**
	 * Relative user/ path, joined to a base the same way as every other constant here.
	 */
	public static final String API_USER_INVITE_CODE = "user/invitecode";
	/**
	 * Shares user/coupon/ with API_USER_GET_EFFECTIVE_COUPON_LIST; only the final segment differs.
	 */
	public static final String API_USER_GET_COUPON_LIST = "user/coupon/get_coupon_list";
	/**
	 * coupon
	 */
	public static final String API_USER_GET_EFFECTIVE_COUPON_LIST = "user/coupon/get_effective_coupon_list";

}
