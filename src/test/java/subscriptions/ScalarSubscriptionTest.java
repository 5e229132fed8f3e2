/*
 * Tests a subscription that hands one fixed item to a subscriber, plus the request checks beside
 * it. The first two tests subscribe a TestSubscriber created with an initial request of 0, so
 * nothing arrives until the test itself calls request; they then drive request and cancel by hand.
 * The last test swaps RxJava's global error handler to collect reported errors and resets it in
 * finally.
 */
package subscriptions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One-item subscription and request validation (lib J4). */
public class ScalarSubscriptionTest {
    @Test
    public void requestDeliversTheItemOnceThenCompletes() {
        TestSubscriber<Object> ts = new TestSubscriber<>(0L);
        ScalarSubscription s = new ScalarSubscription(ts, "alert");
        ts.onSubscribe(s);
        s.request(1);
        // A second request after the item has gone out must emit nothing more, which assertValues
        // with a single item checks.
        s.request(5);
        ts.assertValues("alert").assertComplete().assertNoErrors();
    }

    @Test
    public void cancelBeforeRequestDeliversNothing() {
        TestSubscriber<Object> ts = new TestSubscriber<>(0L);
        ScalarSubscription s = new ScalarSubscription(ts, "alert");
        ts.onSubscribe(s);
        s.cancel();
        s.request(1);
        ts.assertNoValues().assertNotComplete();

        // A cancel from inside onNext keeps onComplete back.
        TestSubscriber<Object> canceller = new TestSubscriber<Object>(0L) {
            @Override
            public void onNext(Object t) {
                super.onNext(t);
                cancel();
            }
        };
        ScalarSubscription s2 = new ScalarSubscription(canceller, "alert");
        canceller.onSubscribe(s2);
        s2.request(1);
        canceller.assertValues("alert").assertNotComplete();
    }

    @Test
    public void nonPositiveRequestIsRejectedAndReported() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            assertTrue(SubscriptionHelper.validateRequest(1));
            assertFalse(SubscriptionHelper.validateRequest(0));
            assertEquals("n > 0 required but it was 0", errors.get(0).getMessage());
            assertFalse(SubscriptionHelper.setOnce(SubscriptionHelper.CANCELLED, SubscriptionHelper.CANCELLED));
            // A size of 2 means setOnce reported one error of its own, after the one from
            // validateRequest(0).
            assertEquals(2, errors.size());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
