package handlers;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Logs the error that ends an Rx chain; kind names the chain (25: the firmware check).
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Log.e("ErrorConsumer", "chain " + kind + " failed", error);
    }
}
