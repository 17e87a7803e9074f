/*
 * Models a three-level list. A detail holds spu_skulist entries, and each entry has an int state,
 * an id and a list of SkusaleattrBean, each of which holds one text attrdesc. All lists are null
 * until set and returned by reference, with no logic beyond accessors.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class SpuDetailBean implements PosModel, Serializable {
    private List<SpuSkulistBean> spu_skulist;

    public List<SpuSkulistBean> getSpu_skulist() {
        return spu_skulist;
    }

    public void setSpu_skulist(List<SpuSkulistBean> spu_skulist) {
        this.spu_skulist = spu_skulist;
    }

    public static class SpuSkulistBean implements PosModel, Serializable {
        /**
         * An int that defaults to 0 when never set, so 0 cannot be told apart from an absent
         * value.
         */
        private int sku_state;
        private String skuid;
        private List<SkusaleattrBean> skusaleattr;

        public int getSku_state() {
            return sku_state;
        }

        public void setSku_state(int sku_state) {
            this.sku_state = sku_state;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public List<SkusaleattrBean> getSkusaleattr() {
            return skusaleattr;
        }

        public void setSkusaleattr(List<SkusaleattrBean> skusaleattr) {
            this.skusaleattr = skusaleattr;
        }

        public static class SkusaleattrBean implements PosModel, Serializable {
            private String attrdesc;

            public String getAttrdesc() {
                return attrdesc;
            }

            public void setAttrdesc(String attrdesc) {
                this.attrdesc = attrdesc;
            }
        }
    }
}
