package com.quarinex.common.model;

/**
 * The "data" envelope (see BaseDataEntity) of calls whose payload is not read.
 */
public class BaseDataEntity5 extends BaseDataEntity<Object> {
}
