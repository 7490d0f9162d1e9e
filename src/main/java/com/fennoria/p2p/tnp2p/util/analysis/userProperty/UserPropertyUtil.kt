/*
 * Builds the user-property list for analytics from the user id, member grade and device id, with
 * the string "null" as the fallback for each.
 */
@file:JvmName("UserPropertyUtil")

package com.fennoria.p2p.tnp2p.util.analysis.userProperty

import com.app.util.device.DeviceInfo
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.model.UserModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager

/**
 * 获取用户属性，在需要发送用户属性的地方进行调用
 */

fun getUserProperities(): ArrayList<UserProperty> {
    // The user is read only while logged in, so a logged-out session reports "null" for both id
    // and grade.
    val isLogin = UserModelManager.getInstance().isLogin
    var userModel : UserModel? = null
    if (isLogin){
         userModel = UserModelManager.getInstance().user
    }
    var userId = "null"
    var ig = "null"
    if (userModel != null){
        userId = "${userModel.id}"
        if (userModel.newUserGrade != null) {
            ig = "${userModel.newUserGrade.memberGrade}"
        }
    }

    val result = ArrayList<UserProperty>()

    result.add(UserProperty("m_user_id", userId))
    result.add(UserProperty("ig", ig))
    // A null device UUID becomes the string "null" here, unlike in beseValues.
    result.add(UserProperty("device_id", DeviceInfo.getUuid(MyApplication.getInstance()) ?: "null" ))

    return result
}
