/*
 * Route name constants grouped by module; as interface fields they are implicitly public, static
 * and final, and the nested interfaces hold the home, setting and login routes.
 */
package app.route;

/**
 * 按模块来分
 */
public interface ModuleNames {
    String COMMENT = "comment";
    String KWH5 = "kwh5";
    String LS_SCAN = "lsscan";
    String COMMON_SCAN = "commonscan";

    /**装修搜索商品v2*/
    String DECORATION_SEARCH_PRODUCT_V2 = "decoration_search_product_v2";
    /**富文本编辑器*/
    String DECORATION_RICH_TEXT_EDITOR = "decoration_rich_text_editor";

    /**
     * Several values here and in LoginRoutes, such as main and login, equal constants in
     * PageNames, so changing one side alone makes the two diverge.
     */
    interface HomeRoutes {
        String MAIN = "main";
        String GUIDE = "guide";
        String KPB_HOME = "kpbhome";
        /**工作台*/
        String WORKBENCH = "workbench";
        String MINE_HOME_PAGE = "minehomepage";
        String KPB_HOME_SEARCH = "kpbhomesearch";
        String ONLINE_BUSINESS = "onlinebusiness";
        String SHARE_POST_PAGE = "sharepostpage";
        String SHARE_BOARD = "shareboard";
    }

    interface SettingRoutes {
        String SET_PAGE = "setpage";
        String HTB_DOWNLOAD_PAGE = "htbdownloadpage";
    }

    interface LoginRoutes {
        String LOGIN = "login";
        String FORGET = "forget";
        String SELECT_PLATFORM = "selectplatform";
        String LS_UPDATE = "lsupdate";
    }
}
