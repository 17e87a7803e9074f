package com.quarinex.common.model;

/**
 * The "data" envelope (see BaseDataEntity) of CMS calls.
 */
public class CMSBaseDataEntity<T> extends BaseDataEntity<T> {
}
