/*
 * Holds a serializable snapshot with a current amount, a recharge amount, one ViplevelBean and a
 * list of ItemsBean rows. Every value, amounts included, is kept as a String, so callers must
 * parse numbers themselves and handle null or non-numeric text. Accessors store and return
 * references directly, with no copying or validation.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

public class NobModel implements Serializable{

    private String nowmoeny;
    private ViplevelBean viplevel;
    private String recharge_amount;
    private List<ItemsBean> items;

    public String getNowmoeny() {
        return nowmoeny;
    }

    public void setNowmoeny(String nowmoeny) {
        this.nowmoeny = nowmoeny;
    }

    public ViplevelBean getViplevel() {
        return viplevel;
    }

    public void setViplevel(ViplevelBean viplevel) {
        this.viplevel = viplevel;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this model. The
     * list is null until setItems is called.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Java serialization of this model also serializes the list, so the list given here must be a
     * serializable implementation such as ArrayList.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    /**
     * A single level record with its expiry and a url, all kept as strings in whatever format they
     * arrive.
     */
    public static class ViplevelBean implements Serializable {

        private String vip_level;
        private String expire_time;
        private String url;

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One row of the items list. The recharge, coin and monthly fields are strings, so comparing
     * them as text does not order them by value; for example "9" sorts after "10".
     */
    public static class ItemsBean implements Serializable {

        private String id;
        private String honor;
        private String base_recharge;
        private String more_recharge;
        private String coin;
        private String month_need;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getBase_recharge() {
            return base_recharge;
        }

        public void setBase_recharge(String base_recharge) {
            this.base_recharge = base_recharge;
        }

        public String getMore_recharge() {
            return more_recharge;
        }

        public void setMore_recharge(String more_recharge) {
            this.more_recharge = more_recharge;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getMonth_need() {
            return month_need;
        }

        public void setMonth_need(String month_need) {
            this.month_need = month_need;
        }
    }
}
