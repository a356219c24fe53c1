package com.zenletia.internal.sdk.pay;

final class YClosure4 implements Runnable {
    final InternalZenletiaPay owner;

    YClosure4(InternalZenletiaPay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tickCount += 1;
    }
}
