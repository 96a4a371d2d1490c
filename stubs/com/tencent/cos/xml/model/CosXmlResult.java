// Stand-in for Tencent COS: the result of an upload: the address of the stored copy.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}
