/*
 * Holds the string and int constants shared across the app. These are service base addresses,
 * storage keys, and nested groups for mini-program sharing, share and command addresses, command
 * names, update keys and result codes. Several values are String.format templates whose %s slots
 * are filled in argument order, and some nested constants are built by concatenating a top-level
 * base address. Every field is a static final String or int set from constant expressions, so Java
 * inlines the values into the classes that read them. A changed value therefore takes effect only
 * where those classes are recompiled.
 */
package app.config4;

public class AppUrls {
    /**
     * Each service base address here ends in a slash, apart from riskControlActionUrl, which is a
     * full endpoint path. Relative paths are appended directly, as ShareUrls does.
     */
    public static final String attentionUrl = "http://attention.storefront.example/";
    public static final String echoUrl = "https://echo.retailcloud.example/";
    public static final String digitalUrl = "https://digital.retailcloud.example/";
    public static final String mallbackUrl = "http://mallback.retailcloud.example/";
    public static final String trackUrl = "https://track.retailcloud.example/";
    /**
     * These location keys differ from PreferenceKeys.latitudeKey and longitudeKey, so the two
     * pairs address separate stored entries.
     */
    public static final String keyLocationLatitude = "key_location_latitude";
    public static final String keyLocationLongitude = "key_location_longitude";
    public static final String riskControlActionUrl = "http://riskcontrolforapp.storefront.example/content/actrec";
    public static final String emptyString = "";
    /**
     * An empty JSON object literal, which parses as an object with no members, unlike emptyString.
     */
    public static final String emptyJson = "{}";
    public static final String secureUserUrl = "https://user.storefront.example/";
    public static final String userUrl = "http://user.storefront.example/";
    public static final String imsUrl = "http://ims.storefront.example/";
    public static final String vcUrl = "http://vc.storefront.example/";
    public static final String wUrl = "http://w.storefront.example/";
    public static final String cmsUrl = "http://cms.storefront.example/";
    public static final String cmsCloudUrl = "http://cms.retailcloud.example/";
    public static final String orderUrl = "http://order.storefront.example/";
    public static final String payUrl = "https://pay.storefront.example/";
    public static final String buyUrl = "http://buy.storefront.example/";
    public static final String recvAddrUrl = "http://recvaddr.storefront.example/";
    public static final String stUrl = "http://st.storefront.example/";
    public static final String scoreUrl = "http://score.storefront.example/";
    public static final String orderProcessUrl = "http://orderprocess.storefront.example/";
    public static final String verifyCodeUrl = "https://verifycode.storefront.example/";
    public static final String sesUrl = "http://ses.storefront.example/";
    public static final String msgboxUrl = "http://msgbox.storefront.example/";
    public static final String cartUrl = "http://cart.storefront.example/";
    public static final String recommendUrl = "https://recommend.retailcloud.example/";
    public static final String aseUrl = "http://ase.storefront.example/";
    public static final String promotionUrl = "http://promotion.retailcloud.example/";
    public static final String cocUrl = "http://coc.retailcloud.example/";
    public static final String imUrl = "http://im.storefront.example/";
    public static final String passportUrl = "http://passport.storefront.example/";
    public static final String securePassportUrl = "https://passport.retailcloud.example/";
    public static final String activityUrl = "http://activity.storefront.example/";

    public static class ActionKeys {
        public static final String actionAddress = "action_address";
    }

    public static class MiniProgramConfig {
        /**
         * Suitable for Charset.forName or URLEncoder.encode; Java charset names are
         * case-insensitive, so this lowercase form resolves to UTF-8.
         */
        public final static String charsetName = "utf-8";
        public final static String keywordMarker = "$K$";
        /**
         * Each $ is escaped because $ is a regex end anchor. For example, "find
         * $K$".replaceAll(keywordMarkerPattern, "toys") gives "find toys", whereas the unescaped
         * keywordMarker used as a regex would not match the literal text.
         */
        public final static String keywordMarkerPattern = "\\$K\\$";
        public final static String mallAppName = "HZWMALL";
        public final static String rkhyAppName = "RKHY";

        public final static String appTag = "appthb";
        public final static int appCode = 553779201;

        public final static int enabledFlag = 1;
        public final static int maxCount = 5;
        public final static int pageSize = 10;

        public final static String shareImageName = "share_img.png";

        public final static String miniProgramId = "MINI_PROGRAM_ORIGINAL_ID";
        /**
         * Path templates are filled by String.format in slot order. itemPagePath with ("12", "34")
         * gives /pages/item/index?entityid=12&skuid=34, and mallIndexPath takes a single referer
         * value.
         */
        public final static String mallIndexPath = "/pages/mall-index/index?referer=%s";
        public final static String itemPagePath = "/pages/item/index?entityid=%s&skuid=%s";
        public final static String videoPagePath = "/sub-pages/pages/item/video?entityid=%s&skuid=%s";
        public final static String redEnvelopePath = "pages/red-envelope/index";
        /**
         * Takes one prebuilt query string; for example, formatting with "a=1&b=2" yields
         * pages/red-envelope/index?a=1&b=2.
         */
        public final static String redEnvelopePathWithParams = "pages/red-envelope/index?%s";

        /**
         * Three slots are filled in the order cid, object_id, token, so format(shareQueryFormat,
         * "c", "o", "t") gives cid=c&object_id=o&token=t.
         */
        public final static String shareQueryFormat = "cid=%s&object_id=%s&token=%s";
        /**
         * Zero as text and as int, for string-typed and numeric comparisons respectively.
         */
        public final static String zeroValue = "0";
        public final static int zero = 0;
    }

    public static class ShareUrls {
        /**
         * Concatenates mallbackUrl with a relative path. Both parts are constants, so the result
         * is itself a compile-time constant and follows any change to mallbackUrl.
         */
        public static final String getKeyUrl = mallbackUrl + "share/commercialInterface/getKey.do";

        public static final String wxaCodeUrl = "https://wxapi.retailcloud.example/out/%s/wxa/getwxacodeunlimit";

        /**
         * The template form keeps a named {skuid} segment to be replaced by name, while
         * recommendFormatUrl uses %s for String.format. Both rely on recommendUrl ending in a
         * slash.
         */
        public static final String recommendTemplateUrl = recommendUrl + "recommendsvc/{skuid}";
        public static final String recommendFormatUrl = recommendUrl + "recommendsvc/%s";

        /**
         * Two slots in order: the search key, then the search type. String.format inserts the key
         * verbatim, with no URL encoding.
         */
        public static final String searchUrl = "https://w.retailcloud.example/?cmd=kwsearch&key=%s&mixsearch=1&searchtype=%s";
    }

    public static class CommandUrls {
        private static final String baseUrl = "https://w.retailcloud.example";

        /**
         * Slots are filled in the order link, force, content. These are the same names as
         * UpdateKeys.linkKey, forceKey and contentKey, and the cmd value equals
         * CommandNames.cmdUpdateCommand.
         */
        public static final String updateCommandUrl = baseUrl + "?cmd=kwcmdupdate&link=%s&force=%s&content=%s";
        /**
         * The cmd value equals CommandNames.cashierCommand; the slots take partner id, deal code
         * and event id in that order.
         */
        public static final String cashierCommandUrl = baseUrl + "?cmd=khzwcashier&partnerid=%s&dealcode=%s&eventid=%s";
        public static final String userCenterUrl = baseUrl + "?cmd=kwusercenter";

        /**
         * The query parameter name that carries the command value in every CommandUrls address.
         */
        public static final String cmdParam = "cmd";
    }

    /**
     * userCenterCommand, cmdUpdateCommand and cashierCommand repeat the cmd values written into
     * CommandUrls, so each pair must change together.
     */
    public static class CommandNames {
        public static final String cutScreenCommand= "kwcutscreen";
        public static final String accountLinkCommand = "kwaccountlink";
        public static final String modifyPwdCommand = "modifypwd";
        public static final String storeInfoCommand = "kwstoreInfo";
        public static final String arCommand = "kwar";
        public static final String addressMapCommand = "kwaddressmap";
        public static final String cartCommand = "kwcart";
        public static final String cmdUpdateCommand = "kwcmdupdate";
        public static final String socialLoginCommand = "social_login";
        public static final String homeCommand = "kwhome";
        public static final String cityChooseCommand = "kwcitychoose";
        public static final String storeChooseCommand = "kwmendianchoose";

        public static final String captureQrCodeCommand = "kwcaptureqrcode";
        public static final String addressListCommand = "kwaddresslist";
        public static final String renDanTabCommand = "tabRenDan";
        public static final String openMiniProgramCommand = "openminip";

        public static final String h5Command = "kwh5";
        public static final String h5ShareCommand = "kwh5_share";
        public static final String h5PopCommand = "kwh5pop";

        public static final String loginCommand = "login";
        public static final String hasRegisterCommand = "kwhasregister";
        public static final String resetPasswordCommand = "reset_password";

        public static final String babyWriteCommand = "command_baby_write";
        public static final String gravityWriteCommand = "command_gravity_write";
        public static final String babyGuideCommand = "command_baby_guide";
        public static final String storeVideoCommand = "kwstorevideo";
        public static final String sharingCommand = "kwsharing";
        public static final String cashierCommand = "khzwcashier";
        public static final String paySuccessCommand = "kwpaysuccess";
        public static final String productCommand = "kwproduct";

        public static final String orderConfirmCommand = "orderconfirm";

        public static final String mixKeySearchCommand = "kwmixkeysearch";
        public static final String productKeySearchCommand = "kwproductkeysearch";
        public static final String lessonKeySearchCommand = "kwlessonkeysearch";
        public static final String courseKeySearchCommand = "kwcoursekeysearch";
        public static final String recipeKeySearchCommand = "kwsearchkeyrecipe";
        public static final String documentKeySearchCommand = "kwsearchkeydocument";
        public static final String consultantKeySearchCommand = "kwsearchkeyconsultant";
        public static final String productSearchResultCommand = "kwproductsearchresult";
        public static final String mixSearchResultCommand = "kwmixsearchresult";

        public static final String userCenterCommand = "kwusercenter";
    }

    /**
     * linkKey, forceKey and contentKey mirror the query parameter names in
     * CommandUrls.updateCommandUrl, so the two sides must change together.
     */
    public static class UpdateKeys {
        public static final String linkKey = "link";
        public static final String forceKey = "force";
        public static final String contentKey = "content";
        public static final String wifiKey = "wifi";

        public static final String nextVersionDescKey = "key_next_version_desc";
        public static final String titleKey = "key_title";
        public static final String deleteKey = "key_delete";
    }

    public static class ResultCodes {
        /**
         * As compile-time int constants, these can serve directly as case labels in a switch.
         */
        public static final int errorCodeUnknown = 999;
        public static final int errorCodeTimeout = 1000;
        public static final int typeCode17 = 17;
    }
}
