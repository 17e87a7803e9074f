package com.quarinex.common.model;

/**
 * The "content" envelope (see BaseAppEntity) under the name its callers use.
 */
public class BaseAppEntity1<T> extends BaseAppEntity<T> {
}
