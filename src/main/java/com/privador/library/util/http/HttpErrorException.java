package com.privador.library.util.http;

/**
 * A failed request: the server's (or a local) error code with its message, and the result object
 * the server sent along, if any.
 */
public class HttpErrorException extends RuntimeException {
    private int code;
    private int subCode;
    public Object object;

    public HttpErrorException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpErrorException(int code, String message, Object object) {
        super(message);
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
