/*
 * Maps each ServiceEvent ordinal to a case number: CREATE to 1, DESTROY to 2, and every other
 * constant to the default 0.
 */
package com.talnevio.hypermoney.base;

import com.fennoria.p2p.tnp2p.service.base.ServiceEvent;

public final class EventSwitchMap {
    public static final int[] $SwitchMap$com$fennoria$p2p$tnp2p$service$base$ServiceEvent = new int[ServiceEvent.values().length];

    static {
        $SwitchMap$com$fennoria$p2p$tnp2p$service$base$ServiceEvent[ServiceEvent.CREATE.ordinal()] = 1;
        $SwitchMap$com$fennoria$p2p$tnp2p$service$base$ServiceEvent[ServiceEvent.DESTROY.ordinal()] = 2;
    }
}
