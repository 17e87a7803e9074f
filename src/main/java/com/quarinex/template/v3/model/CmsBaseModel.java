package com.quarinex.template.v3.model;

import com.quarinex.template.model.CmsModel;

/**
 * Base of the v3 CMS module models.
 */
public class CmsBaseModel extends CmsModel {
}
