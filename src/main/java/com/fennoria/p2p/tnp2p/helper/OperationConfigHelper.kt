/*
 * Reads the operation config from the cache entry keyed by the full /operationConfig.json
 * backstreet URL and parses it with the app's Gson.
 */
package com.fennoria.p2p.tnp2p.helper

import com.fennoria.p2p.tnp2p.model.ShareContentModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.CacheManager
import com.fennoria.p2p.tnp2p.util.GsonFactory

/**
 * The operation config (the invite poster's share contents), read from the cached
 * /operationConfig.json; null when it is not cached or can't be read.
 */
object OperationConfigHelper {

    class OperationConfig {
        var share: ArrayList<ShareContentModel>? = null
    }

    @JvmStatic
    fun getConfig(): OperationConfig? = try {
        // A cached value that is not a String fails the cast and, like a parse error, ends in the
        // catch and returns null.
        val json = CacheManager.getInstance().get(ApiRequestBuilder.getBackstreetUrl("/operationConfig.json")) as String?
        if (json == null) null else GsonFactory.createGson().fromJson(json, OperationConfig::class.java)
    } catch (e: Exception) {
        null
    }
}
