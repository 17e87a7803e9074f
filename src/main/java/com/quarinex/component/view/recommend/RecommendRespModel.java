/*
 * A plain holder: data stays null until it is set or filled by a deserializer, so readers can get
 * null rather than an empty list.
 */
package com.quarinex.component.view.recommend;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of {@code app.recommend.RecommendApi.fetchRecommend}: the recommended items.
 */
public class RecommendRespModel implements Serializable {

    private List<RecommendModel> data;

    public List<RecommendModel> getData() {
        return data;
    }

    public void setData(List<RecommendModel> data) {
        this.data = data;
    }
}
