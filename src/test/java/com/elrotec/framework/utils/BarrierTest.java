/*
 * Checks that Barrier holds each caller of waitOthers until as many callers as it was created for
 * have arrived, and then lets all of them go on.
 */
package com.elrotec.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BarrierTest {

    @Test
    public void nobodyGoesOnBeforeAllArrived() throws Exception {
        // Three parties: the two threads plus the test thread itself.
        final Barrier barrier = new Barrier(3);
        final AtomicInteger passed = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            new Thread() {
                @Override
                public void run() {
                    barrier.waitOthers();
                    passed.incrementAndGet();
                    done.countDown();
                }
            }.start();
        }
        // With only two of three arrived, neither thread may get past the barrier during the 200
        // ms wait.
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
        assertEquals(0, passed.get());

        // The test thread is the third arrival, which releases all three.
        barrier.waitOthers();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, passed.get());
        // a single party goes straight on
        new Barrier(1).waitOthers();
    }
}
