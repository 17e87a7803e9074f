package com.quarinex.common.net.bean;

import com.daldenia.component.network.bean.AppGenericBean;

/**
 * A CMS publish file's envelope: its payload in "data" (see AppGenericBean).
 */
public class AppBean4Cms<T> extends AppGenericBean<T> {
}
