/*
 * Contract for preset goods. PresetPresenter loads the preset goods list and applies selection
 * changes, either to the whole list or to one group's sub-items. View receives the grouped map
 * together with the flat list and request params, and also gets per-group refreshes, messages,
 * errors and an empty-result signal.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.PresetGoodsListModel;

import java.util.List;
import java.util.Map;

/**
 * 预置商品相关功能：预置商品处理等
 */
public interface PosPresetContract {

    /**
     * 预置商品处理的相关功能
     */
    interface PresetPresenter {
        /**
         * 获取预置商品列表
         */
        void getPresentGoodsList();

        /**
         * Applies one selection state to every item in dataAll, unlike updatePresetSelection,
         * which takes one group's sub-items.
         */
        void applyPresetSelection(List<PresetGoodsListModel> dataAll, boolean isSelect);

        /**
         * 选择/取消预置商品
         * @param isSelect 是否选中
         * @param subData 子商品数据
         */
        void updatePresetSelection(boolean isSelect, List<PresetGoodsListModel> subData);
    }

    interface View extends BSBaseView {
        void showPresetGoods(Map<String, List<PresetGoodsListModel>> goodsListModelListMap, List<PresetGoodsListModel> dataAll, Map<String, String> params);

        void showPresetMessage(String message);

        void showPresetError(String message);

        void showPresetList(List<PresetGoodsListModel> dataAll);

        void showPresetGroup(String erpCode, List<PresetGoodsListModel> dataAll);

        void onPresetEmpty();
    }
}
