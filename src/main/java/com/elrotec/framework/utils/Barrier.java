package com.elrotec.framework.utils;

import java.util.concurrent.CountDownLatch;

/**
 * A one-shot barrier for a fixed number of parties. Each party calls {@link #waitOthers()} once and
 * blocks until all parties have arrived; then all of them go on together.
 */
public class Barrier {

    private final CountDownLatch latch;

    public Barrier(int parties) {
        latch = new CountDownLatch(parties);
    }

    public void waitOthers() {
        latch.countDown();
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                // keep waiting, the others rely on this party; the interrupt is restored afterwards
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
