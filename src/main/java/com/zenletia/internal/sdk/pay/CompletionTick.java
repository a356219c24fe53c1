/*
 * Runnable that adds one to the owning pay controller's tickCount each time it runs.
 */
package com.zenletia.internal.sdk.pay;

final class CompletionTick implements Runnable {
    final InternalZenletiaPay owner;

    CompletionTick(InternalZenletiaPay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tickCount += 1;
    }
}
