/*
 * Emits one fixed item to one subscriber, either pushed on the first valid request or pulled by a
 * fused consumer through poll. Its own AtomicInteger value is the state, so request, poll, clear
 * and cancel coordinate without locks, and only the step that moves it off 0 delivers the item.
 */
package subscriptions;

import io.reactivex.internal.fuseable.QueueSubscription;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ScalarSubscription extends AtomicInteger implements QueueSubscription, Subscription {
    public final Object item;
    public final Subscriber downstream;

    public ScalarSubscription(Subscriber downstream, Object item) {
        this.downstream = downstream;
        this.item = item;
    }

    // State: 0 = not yet emitted, 1 = emitted or consumed, 2 = cancelled.
    @Override
    public final void request(long n) {
        if (!SubscriptionHelper.validateRequest(n)) {
            return;
        }
        // Only the caller that wins the move from 0 to 1 emits, so a second request, or one after
        // poll or clear, does nothing.
        if (compareAndSet(0, 1)) {
            Subscriber subscriber = this.downstream;
            subscriber.onNext(this.item);
            // Read again after onNext because the subscriber may cancel from inside onNext, and
            // then onComplete is skipped.
            if (get() != 2) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public final void cancel() {
        lazySet(2);
    }

    @Override
    public final void clear() {
        lazySet(1);
    }

    @Override
    public final boolean isEmpty() {
        return get() != 0;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(Object first, Object second) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final int requestFusion(int mode) {
        // Only synchronous fusion is offered: the item is ready to poll at once.
        return mode & SYNC;
    }

    @Override
    public final Object poll() {
        // For example, the first poll returns the item and sets 1, and a second poll returns null,
        // which a fused consumer reads as no more data.
        if (get() != 0) {
            return null;
        }
        lazySet(1);
        return this.item;
    }
}
