/*
 * Holds page route keys as public string constants, one per screen or fragment, with no logic of
 * its own. The constants follow no feature or alphabetical order, so search for a value before
 * adding a key to avoid reusing a string. Most values are the constant's name lower-cased without
 * underscores, but some keep underscores or mixed case, or differ from the name in spelling, so
 * code should refer to the constant instead of rebuilding the string. Several values equal entries
 * in ModuleNames.
 */
package app.route;

/**
 * 页面路由名称
 */
public class PageNames {

    /**
     * Each field is a compile-time constant, so other classes get the string inlined when they are
     * compiled and must be recompiled after a value changes; the constants can also serve as
     * switch case labels.
     */
    public static final String APP_HOME_PAGE = "apphomepage";
    /**
     * Create, modify and copy screens for the same promotion usually share a stem and differ only
     * in their prefix, as with createpresell, modifypresell and copypresell.
     */
    public static final String COPY_PRESELL = "copypresell";
    public static final String ORDER_RETURN_CHOICE_MULTIPLE_BATCH = "orderreturnchoicemultiplebatch";
    /**
     * Differs from POS_VIRTUAL_SERVICE_SALE only by the word all; the two are separate routes.
     */
    public static final String POS_ALL_VIRTUAL_SERVICE_SALE = "posallvirtualservicesale";
    public static final String BI_MALL = "bimall";
    public static final String CREATE_VOTE = "createvote";
    public static final String ORDER_RETURN_SETTING_BATCH = "orderreturnsettingbatch";
    public static final String POS_VIRTUAL_SERVICE_RETURN = "posvirtualservicereturn";
    /**
     * The value is the bare string board, whereas the ModuleNames share board route is the
     * different string shareboard.
     */
    public static final String BOARD = "board";
    public static final String MODIFY_VOTE = "modifyvote";
    public static final String NORMAL_RETURN_CHOICE_PRODUCT = "normalreturnchoiceproduct";
    public static final String POS_VIRTUAL_SERVICE_SELECT_RETURN_SALE = "posvirtualserviceselectreturnsale";
    public static final String IM_MSG_BOX = "immsgbox";
    public static final String COPY_VOTE = "copyvote";
    public static final String NORMAL_RETURN_CHOICE_SINGLE_BATCH = "normalreturnchoicesinglebatch";
    public static final String POS_VIRTUAL_SERVICE_RECHARGE_SELECT = "posvirtualservicerechargeselect";
    /**
     * Same string as ModuleNames.HomeRoutes.MINE_HOME_PAGE; NEW_MINE_HOME_PAGE below is a separate
     * key, newminehomepage.
     */
    public static final String MINE_HOME_PAGE = "minehomepage";
    public static final String ADD_PRIZE = "addprize";
    public static final String NORMAL_RETURN_CHOICE_MULTIPLE_BATCH = "normalreturnchoicemultiplebatch";
    public static final String POS_VIRTUAL_SERVICE_RECHARGE = "posvirtualservicerecharge";
    public static final String NEW_MINE_HOME_PAGE = "newminehomepage";
    public static final String ADD_OPTION = "addoption";
    public static final String NORMAL_RETURN_SETTING_BATCH = "normalreturnsettingbatch";
    public static final String POS_VIRTUAL_SERVICE_CASHIER = "posvirtualservicecashier";
    public static final String LS_TOOLS = "lstools";
    public static final String ADD_RULE = "addrule";
    public static final String POS_PRODUCT_VARIOUS_SPECIFICATION = "posproductvariousspecification";
    public static final String POS_VIRTUAL_SERVICE_CASHIER_RETURN = "posvirtualservicecashierreturn";
    public static final String BABY_HOME = "babyhome";
    public static final String ADD_SINGLE_RULE = "addsinglerule";
    public static final String POS_PRODUCT_SUIT_VARIOUS_SPECIFICATION = "posproductsuitvariousspecification";
    public static final String BLUETOOTH_SETTING = "bluetoothsetting";
    public static final String LS_CMS_TOOLS = "lscmstools";
    public static final String PRE_CHOICE_PRODUCT = "prechoiceproduct";
    /**
     * The value keeps its underscores, entry_udesk_chat, unlike most keys here.
     */
    public static final String ENTRY_UDESK_CHAT = "entry_udesk_chat";
    public static final String POS_CASHIER_PAYMENT = "poscashierpayment";
    public static final String ORDER_AUTO_PRINT = "orderautoprint";
    public static final String SPECS_CHOICE = "specschoice";
    public static final String LIVE_DECORATION = "livedecoration";
    public static final String POS_CASHIER_PAYMENT_CHANGE = "poscashierpaymentchange";
    public static final String SCAN_CODE_PAY = "scancodepay";
    public static final String SPECS_CHOICE_ADVANCED_SALE = "specschoiceadvancdsale";
    public static final String KW_PRODUCT = "kwproduct";
    /**
     * The offline check screens have replay counterparts further down, such as replayofflinescheck
     * and replaychoosedept, each a distinct string.
     */
    public static final String OFFLINE_START_CHECK = "offlinestartcheck";
    public static final String EDIT_BABY_TOOLS = "editbabytools";
    public static final String RECOMMEND_DATA = "recommend_data";
    /**
     * Equals ModuleNames.LoginRoutes.SELECT_PLATFORM.
     */
    public static final String SELECT_PLATFORM = "selectplatform";
    public static final String OFFLINE_START_CHECK_DETAIL = "offlinestartcheckdetail";
    public static final String LS_CUSTOM_TOOLS = "lscustomtools";
    public static final String JOIN_GROUP_GUIDE = "join_group_guide";
    public static final String FLUTTER_UNIVERSITY_PAGE_FRAGMENT = "flutteruniversitypagefragment";
    /**
     * REPLAY_OFFLINE_CHECK further down is this same value prefixed with replay.
     */
    public static final String OFFLINE_CHECK = "offlinescheck";
    public static final String LS_SEARCH_TOOLS = "lssearchtools";
    public static final String ADD_NEW_TAG = "add_new_tag";
    public static final String BI_IM_MSG_BOX = "biimmsgbox";
    public static final String OFFLINE_CHECK_BEGIN_DETAIL = "offlinecheckbegindetail";
    public static final String PRINTER_SETTING = "printersetting";
    public static final String TAG_LIST = "tag_list";
    public static final String BIM_PUBLIC_LIST = "bimpubliclist";
    public static final String OFFLINE_CHECK_INPUT_GOODS = "offlinecheckinputgoods";
    public static final String BI_SELECT_STORE = "biselectstore";
    public static final String DESC_EDIT = "desc_edit";
    public static final String LIVE_PLAY = "liveplay";
    public static final String OFFLINE_INPUT_GOODS_DATE = "offlineinputgoodsdate";
    /**
     * Decoration keys keep underscores, decoration_home for instance, while most other families
     * run their words together.
     */
    public static final String DECORATION_HOME = "decoration_home";
    public static final String DECORATION_PINTUAN_DETAILS_PREVIEW = "decoration_pintuan_details_preview";
    public static final String LIVE_PUSH_V2 = "livepushv2";
    public static final String OFFLINE_REPLAY_DETAIL = "offlinereplaydetail";
    public static final String DECORATION_CHOICE = "decoration_choice";
    /**
     * Equals ModuleNames.DECORATION_RICH_TEXT_EDITOR.
     */
    public static final String DECORATION_RICH_TEXT_EDITOR = "decoration_rich_text_editor";
    public static final String LIVE_END = "liveend";
    public static final String OFFLINE_REPLAY_EDIT_GOODS = "offlinereplayeditgoods";
    public static final String DECORATION_EDIT = "decoration_edit";
    /**
     * Poster keys are posteredit, posteredith5, posterpreview, posterlist and poster_define_self,
     * only the last with underscores.
     */
    public static final String POSTER_EDIT = "posteredit";
    public static final String LIVE_SHARE = "liveshare";
    public static final String CHOOSE_INVENTORY_SHELF = "chooseinventoryshelf";
    public static final String DECORATION_PRODUCT_POOL_EDIT = "decoration_product_pool_edit";
    public static final String POSTER_EDIT_H5 = "posteredith5";
    public static final String ACTIVITY_SELECT_MENU = "activity_select_menu";
    public static final String CHOOSE_DEPT = "choosedept";
    /**
     * This value is DECORATION_PRODUCT_POOL_EDIT_31202 with _content appended; the two are kept as
     * separate keys.
     */
    public static final String DECORATION_PRODUCT_POOL_EDIT_31202_CONTENT = "decoration_product_pool_edit_31202_content";
    public static final String POSTER_PREVIEW = "posterpreview";
    public static final String ACTIVITY_CONTAINER = "activitycontainer";
    public static final String CHOOSE_REPLAY_SHELF = "choosereplayshelf";
    public static final String DECORATION_PRODUCT_POOL_EDIT_31202 = "decoration_product_pool_edit_31202";
    public static final String POSTER_LIST = "posterlist";
    public static final String ACTIVITY_CREATE = "activitycreate";
    public static final String CHOOSE_REPLAY_STORE = "choosereplaystore";
    public static final String DECORATION_MARKETING_EDIT = "decoration_marketing_edit";
    public static final String POSTER_DEFINE_SELF = "poster_define_self";
    public static final String STORE_COMMENT = "storecomment";
    public static final String REPLAY_OFFLINE_CHECK = "replayofflinescheck";
    public static final String IN_STORE_TITLE = "instoretitle";
    public static final String POS_PRODUCT_SALE = "posproductsale";
    public static final String MY_COMMENT = "mycomment";
    public static final String REPLAY_CHOOSE_DEPT = "replaychoosedept";
    public static final String DECORATION_ADD_PRODUCT = "decoration_add_product";
    public static final String GOODS_SELECT = "goodsselect";
    public static final String TRUCK_COMMENT = "truckcomment";
    public static final String REPLAY_INPUT_GOODS_DATE = "replayinputgoodsdate";
    public static final String DECORATION_ADD_PRODUCT2 = "decoration_add_product2";
    public static final String GIFT_SELECT = "giftselect";
    public static final String ORDER_TO_MY_SHOP = "ordertomyshop";
    public static final String POS_MARKET_COUPON = "posmarketcoupon";
    /**
     * Mixed case, poolView; a case-sensitive comparison such as String.equals matches only this
     * exact form.
     */
    public static final String POOL_VIEW = "poolView";
    public static final String GIFT_SELECT_GRADIENT = "giftselectgradient";
    public static final String ORDER_TO_SHOP = "ordertoshop";
    public static final String POS_ORDER_REFUND_GIFT_RULE = "posorderrefundgiftrule";
    /**
     * GUIDE here and MAIN below equal ModuleNames.HomeRoutes.GUIDE and MAIN.
     */
    public static final String GUIDE = "guide";
    public static final String DECORATION_TOGGLE_SALE_STAT = "decoration_toggle_sale_stat";
    public static final String SCHEDULE_ORDER = "scheduleorder";
    public static final String MEMBERSHIP = "membership";
    public static final String POS_PRESET_GOODS = "pospresetgoods";
    public static final String MAIN = "main";
    public static final String DECORATION_CMS_EDIT = "decoration_cms_edit";
    public static final String VIOLATION_ORDER = "violationorder";
    /**
     * Equals ModuleNames.HomeRoutes.ONLINE_BUSINESS.
     */
    public static final String ONLINE_BUSINESS = "onlinebusiness";
    public static final String BATCH_INPUT = "batchinput";
    /**
     * Equals ModuleNames.COMMENT, while STORE_COMMENT, MY_COMMENT and TRUCK_COMMENT are distinct
     * keys.
     */
    public static final String COMMENT = "comment";
    public static final String DECORATION_CMS_PREVIEW = "decoration_cms_preview";
    public static final String GOODS_SINGLE_SELECT = "goodsinglesselect";
    /**
     * Several keys end in fragment, such as writeofforderfragment and managelistfragment; the
     * suffix is part of the string to match.
     */
    public static final String WRITE_OFF_ORDER_FRAGMENT = "writeofforderfragment";
    public static final String POS_TICKET_TEMPLATE_SELECT = "postickettemplateselect";
    /**
     * LOGIN here and FORGET below equal the ModuleNames.LoginRoutes values of the same names.
     */
    public static final String LOGIN = "login";
    public static final String DECORATION_CMS_SINGLE_PREVIEW = "decoration_cms_single_preview";
    /**
     * saleCommonBatch and saleCombinationBatch keep camel case, unlike the lower-case keys around
     * them.
     */
    public static final String SALE_COMMON_BATCH = "saleCommonBatch";
    public static final String PENDING_REPLY_LIST_FRAGMENT = "pendingreplylistfragment";
    public static final String POS_PRODUCT_WITHHOLDING = "posproductwithholding";
    public static final String FORGET = "forget";
    public static final String RETURN_SCAN = "return_scan";
    public static final String SALE_COMBINATION_BATCH = "saleCombinationBatch";
    public static final String ORDER_TO_STORE_FRAGMENT = "ordertostorefragment";
    public static final String SETUP = "setup";
    public static final String DECORATION_CMS = "decoration_cms";
    public static final String GOOD_COMBINATIONS_SELECT = "goodcombinationsselect";
    public static final String MANAGE_LIST_FRAGMENT = "managelistfragment";
    /**
     * The key is the literal word empty; it is a route name, not a blank string.
     */
    public static final String EMPTY = "empty";
    /**
     * DECORATION_SEARCH_PRODUCT_V2 further down appends _v2 to this value and equals the
     * ModuleNames constant of that name.
     */
    public static final String DECORATION_SEARCH_PRODUCT = "decoration_search_product";
    public static final String GOOD_GIFT_DISTRIBUTIONS_SELECT = "goodgiftdistributionsselect";
    public static final String PENDING_CALL_FRAGMENT = "pendingcallfragment";
    public static final String LS_USER_INFO = "lsuserinfo";
    public static final String DECORATION_SEARCH_PRODUCT_V2 = "decoration_search_product_v2";
    /**
     * The value starts with a capital letter, PosCombinationGoodDetailsActivity, so lower-casing
     * the constant's name does not produce it.
     */
    public static final String POS_COMBINATION_GOOD_DETAILS_ACTIVITY = "PosCombinationGoodDetailsActivity";
    public static final String OFFLINE_AFTER_SALES_ORDER_FRAGMENT = "offlineaftersalesorderfragment";
    public static final String LS_UPDATE_USER_INFO = "lsupdateuserinfo";
    public static final String MATERIAL_DETAIL = "material_detial";
    public static final String AFTER_VERIFICATION = "afterverification";
    /**
     * Mixed case, yzlReservationfragment, with only one inner word capitalised.
     */
    public static final String YZL_RESERVATION_FRAGMENT = "yzlReservationfragment";
    public static final String LS_ADD_MODEL = "lsaddmodel";
    /**
     * Uses underscores and the word buying, whereas MODIFY_GROUP_BUY and COPY_GROUP_BUY are
     * modifygroupbuy and copygroupbuy, so the three keys share no common stem.
     */
    public static final String CREATE_GROUP_BUYING = "create_group_buying";
    public static final String VERIFICATION_DETAIL = "verificationdetail";
    public static final String PUNCH_CLOCK = "punchclock";
    public static final String LS_MAIL_LIST = "lsmaillist";
    public static final String MODIFY_GROUP_BUY = "modifygroupbuy";
    public static final String RECHARGE = "recharge";
    public static final String PUNCH_CLOCK_SUCCESS = "punchclocksuccess";
    public static final String LS_MEMBER_DETIAL = "lsmemberdetial";
    public static final String COPY_GROUP_BUY = "copygroupbuy";
    /**
     * rechargeDetail is camel case while RECHARGE above is plain recharge.
     */
    public static final String RECHARGE_DETAIL = "rechargeDetail";
    public static final String FURNITURE_MEMBER_FOLLOWUP_FRAGMENT = "furniturememberfollowupfragment";
    public static final String LS_SEARCH_LINKMAN = "lssearchlinkman";
    /**
     * create_bargain has underscores while modifybargain and copybargain do not.
     */
    public static final String CREATE_BARGAIN = "create_bargain";
    public static final String POS_NEW_SETTING = "posnewsetting";
    public static final String FURNITURE_MEASURE_ROOM_FRAGMENT = "furnituremeasureroomfragment";
    public static final String LS_LINK_LIST = "lslinklist";
    public static final String MODIFY_BARGAIN = "modifybargain";
    public static final String PRODUCT_CASHIER = "productcashier";
    public static final String FURNITURE_DELIVER_INSTALL_FRAGMENT = "furnituredeliverinstallfragment";
    public static final String LS_MEMBER_LIST = "lsmemberlist";
    public static final String COPY_BARGAIN = "copybargain";
    public static final String GOODS_RETURN = "goodsreturn";
    public static final String FURNITURE_NEWER_MEMBER_FRAGMENT = "furniturenewermemberfragment";
    public static final String LS_RGANIZATIONAL = "lsrganizational";
    public static final String CREATE_COUPON = "createcoupon";
    public static final String CHOICE_STORE = "choicestore";
    public static final String FURNITURE_EXIT_MEMBER_FRAGMENT = "furnitureexitmemberfragment";
    public static final String FEEDBACK = "feedback";
    public static final String MARKET_TOOL_COUPON_LIST = "markettoolcouponlist";
    public static final String CUSTOMER = "customer";
    public static final String WORKBENCH_FOLLOW_MEMBER_FRAGMENT = "workbenchfollowmemberfragment";
    public static final String LS_UPDATE_INTRODUCTION = "lsupdateintroduction";
    public static final String CREATE_SECKILL = "createseckill";
    public static final String LS_HIDE = "lshide";
    public static final String MEMBER_SCAN_CODE_FRAGMENT = "memberscancodefragment";
    /**
     * Equals ModuleNames.LoginRoutes.LS_UPDATE; LS_UPDATE_USER_INFO and LS_UPDATE_INTRODUCTION are
     * separate keys.
     */
    public static final String LS_UPDATE = "lsupdate";
    public static final String CREATE_SECKILL_GROUP = "createseckillgroup";
    public static final String NET_CHECK = "net_check";
    /**
     * TAB_TASK_TYPE5, 6 and 7 embed their digit in the value, tabtasktype5 to tabtasktype7; each
     * is its own route.
     */
    public static final String TAB_TASK_TYPE5 = "tabtasktype5";
    /**
     * KWH5 here and LS_SCAN and COMMON_SCAN below equal the ModuleNames constants of the same
     * names.
     */
    public static final String KWH5 = "kwh5";
    public static final String COPY_SECKILL = "copyseckill";
    public static final String CARD = "card";
    public static final String TAB_TASK_TYPE6 = "tabtasktype6";
    public static final String LS_SCAN = "lsscan";
    public static final String CREATE_TEMAI = "createtemai";
    public static final String ENTITY_CARD = "entitycard";
    public static final String TAB_TASK_TYPE7 = "tabtasktype7";
    public static final String COMMON_SCAN = "commonscan";
    public static final String MODIFY_TEMAI = "modifytemai";
    public static final String POS_PRODUCT_RETURN = "posproductreturn";
    /**
     * Printer keys are spread through the class: settingcloudprint, cloudprintsetwifi, printscan,
     * printersetting and orderautoprint.
     */
    public static final String SETTING_CLOUD_PRINT = "settingcloudprint";
    public static final String AGGREGATE_SCAN = "aggregatescan";
    public static final String COPY_TEMAI = "copytemai";
    public static final String CHOICE_COUPON = "choicecoupon";
    public static final String PRINT_SCAN = "printscan";
    public static final String LS_TEST_SCAN = "lstestscan";
    public static final String CREATE_PRESELL = "createpresell";
    public static final String PROMOTION_RULE = "promotionrule";
    public static final String CLOUD_PRINT_SET_WIFI = "cloudprintsetwifi";
    /**
     * Equals ModuleNames.HomeRoutes.WORKBENCH.
     */
    public static final String WORKBENCH = "workbench";
    public static final String MODIFY_PRESELL = "modifypresell";
    public static final String ORDER_RETURN_CHOICE_PRODUCT = "orderreturnchoiceproduct";
    public static final String POS_VIRTUAL_SERVICE_SALE = "posvirtualservicesale";

    /**
     * Unlike every other member, this is a non-static, non-final instance field, so it is read
     * through a PageNames object and each object has its own field that can be reassigned.
     */
    public String debugCommand = "cmd_DeBug";
}
