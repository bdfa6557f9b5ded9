/*
 * Result of an upload: the stored file's id and url, plus name and cardCode, which can be set. The
 * nested UpFile tracks one file slot in two steps. An uploaded address waits in urlTemp until
 * setSucced copies it into url, and isValide reports whether url holds a non-empty address.
 */
package com.mirovel.fscloud.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 上传文件结果；身份证正面另带识别出的姓名与证件号
 */
public class UpFileBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileInfoId;
    private String fileUrl;
    private String name;
    private String cardCode;

    public String getFileInfoId() {
        return fileInfoId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    @Override
    public String toString() {
        // Prints every field, including name and cardCode.
        return "UpFileBean{fileInfoId='" + fileInfoId + "', fileUrl='" + fileUrl + "', name='" + name + "', cardCode='" + cardCode + "'}";
    }

    /**
     * 本地文件状态：url 为已生效地址，urlTemp 为已上传、待关联的地址
     */
    public static class UpFile implements Serializable {

        private static final long serialVersionUID = 1L;
        private String url;
        /**
         * Kept apart from url so a fresh upload does not count as valid until setSucced is called.
         */
        private String urlTemp;

        public UpFile() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrlTemp() {
            return urlTemp;
        }

        public void setUrlTemp(String urlTemp) {
            this.urlTemp = urlTemp;
        }

        public void setSucced() {
            // Copies urlTemp as it stands, so calling this before any upload sets url to null and
            // isValide then returns false.
            url = urlTemp;
        }

        public boolean isValide() {
            // TextUtils.isEmpty treats null and "" alike, so a slot that was never committed is
            // invalid.
            return !TextUtils.isEmpty(url);
        }
    }
}
