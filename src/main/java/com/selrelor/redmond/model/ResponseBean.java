package com.selrelor.redmond.model;

/**
 * Result of a request: a status code ("1" is success), a message for the user or the log, and the
 * parsed object.
 */
public class ResponseBean<T> {

    /** Status of a successful request. */
    public static final String STATUS_OK = "1";
    /** Status of a failed request. */
    public static final String STATUS_ERROR = "-100";

    private String status;
    private String info;
    private T object;

    public ResponseBean() {
    }

    /**
     * A bean already marked as failed; callers mark it OK once the request and the parse succeed.
     */
    public static <T> ResponseBean<T> getErrorBean() {
        ResponseBean<T> bean = new ResponseBean<>();
        bean.setStatusError();
        return bean;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusOK() {
        this.status = STATUS_OK;
    }

    public void setStatusError() {
        this.status = STATUS_ERROR;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", object=" + object +
                '}';
    }
}
