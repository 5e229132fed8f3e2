package subscriptions;

import util.PrefsUtils;

import y9.b_2;

public enum SubscriptionHelper implements b_2 {
    CANCELLED;

    @Override
    public void cancel() {
    }

    @Override
    public void b(long n) {
    }

    /**
     * Only positive counts are valid. Zero or negative ones go to l4.b_2.M and are rejected.
     */
    public static boolean validateRequest(long n) {
        if (n > 0) {
            return true;
        }
        l4.b_2.M(new IllegalArgumentException(PrefsUtils.concat(n, "n > 0 required but it was ")));
        return false;
    }

    /**
     * Accepts next only while current is null. Otherwise next is cancelled and false returned.
     */
    public static boolean setOnce(b_2 current, b_2 next) {
        if (current != null) {
            next.cancel();
            l4.b_2.M(new C3.a_2("Subscription already set!"));
            return false;
        }
        return true;
    }
}
