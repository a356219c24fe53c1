/*
 * Receives purchases the pay client reports outside a purchase request, logs their count, and
 * passes non-empty lists to PaySubmitter.handlePassivePays; null or empty lists are ignored.
 */
package com.zenletia.internal.sdk.pay;

import java.util.List;

final class PassivePayForwarder implements PayClient.PassivePayListener {
    final InternalZenletiaPay owner;

    PassivePayForwarder(InternalZenletiaPay owner) {
        this.owner = owner;
    }

    @Override
    public void onPassivePays(List<PayResult> results) {
        if (results != null && results.size() > 0) {
            owner.log.debug("passivePays: count=" + results.size());

            PaySubmitter.getInstance().handlePassivePays(results);
        }
    }
}
