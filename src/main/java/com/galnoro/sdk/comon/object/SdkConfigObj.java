/*
 * Maps the SDK configuration JSON through Gson: an account id, an attributes block and a
 * maintenance block. Maintenance derives whether anything should be shown from its url and
 * description. Attributes derives whether the logo_18 image should be shown from that string.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkConfigObj {

    @SerializedName("account_id")
    public String account_id;

    @SerializedName("attributes")
    public Attributes attributes;

    @SerializedName("maintenance")
    public Maintenance maintenance;

    public Maintenance getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(Maintenance maintenance) {
        this.maintenance = maintenance;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    /**
     * Serializable, so a Maintenance instance can be written through Java serialization on its
     * own.
     */
    public static class Maintenance implements Serializable {
        @SerializedName("url")
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @SerializedName("description")
        public String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @SerializedName("start_at")
        public String startAt;

        public String getStartAt() {
            return startAt;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        @SerializedName("end_at")
        public String endAt;

        public String getEndAt() {
            return endAt;
        }

        public void setEndAt(String endAt) {
            this.endAt = endAt;
        }

        /**
         * True only for a non-null url of length above zero; a url of "" gives false.
         */
        public Boolean isShowWebview() {
            return getUrl() != null && getUrl().length() > 0;
        }

        /**
         * True only for a non-null description of length above zero.
         */
        public Boolean isShowText() {
            return getDescription() != null && getDescription().length() > 0;
        }

        /**
         * True if either check holds. For example, a null url with description "Down" gives false
         * and true, so true. A null url and a null description give false.
         */
        public Boolean isShow() {
            return isShowWebview() || isShowText();
        }
    }

    public static class Attributes {
        /**
         * Read from "af_enable"; it has no accessor and defaults to false when the key is absent.
         */
        @SerializedName("af_enable")
        public boolean af_enable;

        @SerializedName("logo_18")
        public String logo_18;

        public String getLogo_18() {
            return logo_18;
        }

        public void setLogo_18(String logo_18) {
            this.logo_18 = logo_18;
        }

        /**
         * True for a non-null, non-empty logo_18 string, so an empty string hides the logo.
         */
        public Boolean getIsShowLogo18() {
            return getLogo_18() != null && !getLogo_18().isEmpty();
        }

        /**
         * Returns false for every instance, whatever the fields hold.
         */
        public Boolean isNeverHideLogo18() {
            return false;
        }
    }
}
