package com.seldalia.module_common_business.certify.data.bean;

/**
 * Answer to a certification request: easyURL is the page where the user finishes it.
 */
public class CertifyRequestBean {
    private String easyURL;

    public String getEasyURL() {
        return easyURL;
    }

    public void setEasyURL(String easyURL) {
        this.easyURL = easyURL;
    }

}
