package com.seldalia.module_common_business.certify.data.bean;

/**
 * The user's certification: auditStatus 1 under review, 2 passed, 3 failed (errorInfo says why).
 */
public class CertifyResultBean {
    private int auditStatus;
    private String name;
    private String idcard;
    private String errorInfo;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

}
