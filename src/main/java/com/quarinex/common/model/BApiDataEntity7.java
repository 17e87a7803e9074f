package com.quarinex.common.model;

/**
 * The errno envelope (see BApiDataEntity4) under the name its callers use.
 */
public class BApiDataEntity7<T> extends BApiDataEntity4<T> {
}
