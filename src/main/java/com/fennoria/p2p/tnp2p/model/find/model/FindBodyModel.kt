/*
 * Holds an optional FindPageModel as a BaseJsonModel response body, null by default.
 */
package com.fennoria.p2p.tnp2p.model.find.model

import com.fennoria.p2p.tnp2p.model.BaseJsonModel

data class FindBodyModel(
        var body: FindPageModel? = null
) : BaseJsonModel()
