package com.selrelor.redmond.model;

/**
 * Reply of get_specified_reuse_map: one saved map in its Payload.
 */
public class SpecifiedReuseMapResponse {
    private String Request_Result;
    private PayloadBean Payload;

    public String getRequest_Result() {
        return Request_Result;
    }

    public PayloadBean getPayload() {
        return Payload;
    }

    /**
     * The map, Base64 of its compressed text.
     */
    public static class PayloadBean {
        private String Map_Data;

        public String getMap_Data() {
            return Map_Data;
        }
    }
}
