/*
 * Sends Identity_Id and the Language in which the promotions are asked for.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of YG_Commercial_Promotion.
 */
public class DiscoveryRequest {
    private String Identity_Id;
    private String Language;
}
