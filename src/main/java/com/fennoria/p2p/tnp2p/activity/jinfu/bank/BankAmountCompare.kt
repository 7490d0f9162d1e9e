package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import java.math.BigDecimal

/**
 * Compares an amount with one that may be missing from the answer (a missing one counts as 0).
 */
operator fun BigDecimal.compareTo(other: BigDecimal?): Int = compareTo(other ?: BigDecimal.ZERO)
