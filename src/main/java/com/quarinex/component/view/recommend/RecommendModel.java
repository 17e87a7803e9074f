package com.quarinex.component.view.recommend;

import java.io.Serializable;

/**
 * One recommended goods item, handed to a {@code app.recommend.RecommendListener} on exposure, click, add to
 * cart and unlike.
 */
public class RecommendModel implements Serializable {
}
