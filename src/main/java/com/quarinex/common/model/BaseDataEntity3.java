package com.quarinex.common.model;

/**
 * The "data" envelope (see BaseDataEntity) under the name its callers use.
 */
public class BaseDataEntity3<T> extends BaseDataEntity<T> {
}
