/*
 * Gives Gson the generic List<VIPModel> type for parsing level data.
 */
package com.fennoria.p2p.tnp2p.activity

import com.google.gson.reflect.TypeToken
import com.fennoria.p2p.tnp2p.model.VIPModel

internal class VIPModelListType : TypeToken<List<VIPModel>>()
