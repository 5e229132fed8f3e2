/*
 * Shared subscription utilities: a CANCELLED sentinel whose request and cancel do nothing, a check
 * that rejects non-positive request counts, and a guard that refuses a second subscription.
 */
package subscriptions;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscription;

import util.Messages;

public enum SubscriptionHelper implements Subscription {
    CANCELLED;

    @Override
    public void cancel() {
    }

    @Override
    public void request(long n) {
    }

    /**
     * Only positive counts are valid. Zero or negative ones go to RxJavaPlugins.onError and are
     * rejected.
     */
    public static boolean validateRequest(long n) {
        if (n > 0) {
            return true;
        }
        RxJavaPlugins.onError(new IllegalArgumentException(Messages.concat(n, "n > 0 required but it was ")));
        return false;
    }

    /**
     * Returns true only when no subscription is set yet; otherwise it cancels the incoming one,
     * reports a protocol violation and leaves current untouched. It never stores next itself.
     */
    public static boolean setOnce(Subscription current, Subscription next) {
        if (current != null) {
            next.cancel();
            RxJavaPlugins.onError(new ProtocolViolationException("Subscription already set!"));
            return false;
        }
        return true;
    }
}
