package com.quarinex.mine.model;

/**
 * The "content"."result" of queryUserRoleAndDeptDetail as the mine page reads it (through
 * BaseContentEntity): the employee's role and departments.
 */
public class StoreDetailNew extends StoreDetailNewResult {
}
