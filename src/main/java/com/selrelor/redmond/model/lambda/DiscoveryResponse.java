package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Reply of YG_Commercial_Promotion: the promotion entries to show.
 */
public class DiscoveryResponse extends BaseLambdaResultInfo {
    private List<SuperLinkBean> Promotion;
}
