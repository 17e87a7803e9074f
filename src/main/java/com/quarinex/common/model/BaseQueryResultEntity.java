package com.quarinex.common.model;

/**
 * The "content" envelope (see BaseAppEntity) of calls whose payload is not read.
 */
public class BaseQueryResultEntity extends BaseAppEntity<Object> {
}
