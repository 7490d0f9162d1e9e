/*
 * Pairs an API name with its result, kept as an untyped Gson JsonObject.
 */
package com.fennoria.p2p.tnp2p.model.productlist;

import com.google.gson.JsonObject;

public class MergeApiResultModel {
	public String apiName;
	public JsonObject apiResult;
}
