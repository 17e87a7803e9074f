/*
 * Collects string keys as interface constants. Fields with and without the explicit final static
 * modifiers are all implicitly public static final, so both styles behave the same and are inlined
 * into the classes that read them. Each value must stay unique within the store or bundle it is
 * written to. Two constants sharing a value would read and overwrite the same entry.
 */
package app.config4;

public interface PreferenceKeys {
    /**
     * The home and other groups come in matching pairs, for the notify flag and the last version,
     * so each group keeps its own stored value.
     */
    final static String homePushNotifyKey = "home_push_notify";
    final static String otherPushNotifyKey = "other_push_notify";
    final static String homeLastVersionKey = "home_last_version";
    final static String otherLastVersionKey = "other_last_version";
    final static String ccsConfigKey = "ccs_config";

    final static String noNetworkKey = "key_no_network";

    String danmuSwitchKey = "key_danmu_switch";
    String phoneNumKey = "phone_num";
    String orderPathKey = "order_path";
    String hidePromotionBarKey = "hide_promotion_bar";
    String fragmentKey = "fragment";

    String labelTitleKey = "key_kids_want_label_title";
    String searchTitleKey = "key_kids_want_search_title";
    String labelImageKey = "key_kids_want_label_image";
    String skuListKey = "key_kids_want_sku_list";

    String joinWechatLinkKey = "key_join_wechat_link";
    String enableProxyKey = "key_enable_proxy";
    String referUrlKey = "key_refer_url";
    String behaviorTrackModelKey = "behavior_track_model";
    String eventIdKey = "key_event_id";
    String routerCmdKey = "key_router_cmd";
    String routerLinkKey = "key_router_link";
    String newH5WindowKey = "new_h5_window";
    String pagePointKey = "key_page_point";

    String photoPathUrlKey = "photo_path_url";
    String fromKey = "key_from";
    String storeCodeKey = "storecode";
    String webUrlKey = "key_web_url";
    String cutScreenUrlKey = "cut_screen_url";
    String needEncryptKey = "key_need_encrypt";

    String pushIntentKey = "key_push_intent";
    String pushUidKey = "key_push_uid";
    String pushAppNameKey = "key_push_appname";
    String pushAppAliasKey = "key_push_appalias";
    String pushDeviceIdKey = "key_push_deviceid";
    String pushIconKey = "key_push_icon";
    String pushContentKey = "key_push_content";
    String pushHttpsKey = "key_push_https";
    String pushDebugKey = "key_push_debug";
    String pushClickKey = "key_push_click";

    String businessKeyKey = "key_business_key";

    /**
     * The plain and mars coordinate pairs use distinct keys, so both can sit in one store without
     * overwriting each other. They are also separate from AppUrls.keyLocationLatitude and
     * keyLocationLongitude.
     */
    String latitudeKey = "key_latitude";
    String longitudeKey = "key_longitude";
    String marsLatitudeKey = "key_mars_latitude";
    String marsLongitudeKey = "key_mars_longitude";
}
