package com.fennoria.p2p.tnp2p.model.deposit.recharge

/** The page the bank's H5 returns to after a recharge started from the recharge screen itself. */
const val QUATABEX_APP_DIRECT_RECHARGE = "QUATABEX_APP_DIRECT_RECHARGE"
