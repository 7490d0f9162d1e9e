/*
 * Builds the shared attribute map that each event builder in AnalysisEvents starts from and then
 * extends with its own keys. It takes the user id and member grade from the current user, the
 * device UUID, and the user group from the cached operations config response.
 */
@file:JvmName("BaseEventValues")

package com.fennoria.p2p.tnp2p.util.analysis.analysisEvents

import com.app.util.device.DeviceInfo
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.CacheManager
import com.fennoria.p2p.tnp2p.util.GsonFactory
import java.util.HashMap

/**
 * 所有事件的基础属性，在组装数据的时候调用
 */
fun beseValues(): HashMap<String, String> {

    val userModel = UserModelManager.getInstance().user
    // Both defaults are the text "null", kept when no user is loaded or the user has no grade.
    var userId = "null"
    var ig = "null"
    if (userModel != null){
        userId = "${userModel.id}"
        if (userModel.newUserGrade != null) {
            ig = "${userModel.newUserGrade.memberGrade}"
        }
    }
    if (userModel != null){
        userId = "${userModel.id}"
        if (userModel.newUserGrade != null) {
            ig = "${userModel.newUserGrade.memberGrade}"
        }
    }
    var userGroup = "null"
    try{
        // The config response is looked up in the cache by its request URL; if the lookup or the
        // parse throws, the error is printed and userGroup stays "null".
        val json = CacheManager.getInstance().get(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json")).toString()
        val yunYingModel = GsonFactory.createGson().fromJson(json, YunYingJsonBodyModel::class.java)

        userGroup = yunYingModel?.body?.userInfo?.userGroup ?: "null"
    }catch (e: Exception){
        e.printStackTrace()
    }
    val result = HashMap<String, String>()
    result["m_user_id"] = userId
    result["ig"] = ig
    result["device_id"] = DeviceInfo.getUuid(MyApplication.getInstance())
    result["user_group"] = userGroup
    return result
}
