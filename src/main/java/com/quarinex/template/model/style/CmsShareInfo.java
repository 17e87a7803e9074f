/*
 * Plain public-field holder for share content: title, link, description, two image URLs and a
 * disable flag.
 */
package com.quarinex.template.model.style;

import model.PosModel;

public class CmsShareInfo implements PosModel  {
    public String title;
    public String link;
    public String imgUrl;
    public String desc;
    public String miniProgramImgUrl;
    public boolean disable; // 是否禁用
}
