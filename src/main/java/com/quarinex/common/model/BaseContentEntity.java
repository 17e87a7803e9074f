package com.quarinex.common.model;

import com.quarinex.common.net.bean.AppBean4ContentResult;

/**
 * The envelope with its payload in "content"."result" (see AppBean4ContentResult).
 */
public class BaseContentEntity<T> extends AppBean4ContentResult<T> {
}
