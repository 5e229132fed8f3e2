package internal.coroutines;

import context.ContextElement;
import context.ContextKey;
import context.EmptyContext;
import context.ExecutionContext;
import functions.BinaryFunction;
import merge.ContextMerger;
import values.LocalValue;

/**
 * Context element whose key wraps the ThreadLocal, so elements for the same ThreadLocal compare
 * equal as keys.
 */
public final class ThreadLocalElement implements ContextElement {

	public final LocalValue coroutineContext;

	public final ThreadLocal threadLocal;

	public final ThreadLocalKey key;

	public ThreadLocalElement(final LocalValue coroutineContext, final ThreadLocal threadLocal) {
		this.coroutineContext = coroutineContext;
		this.threadLocal = threadLocal;
		this.key = new ThreadLocalKey(threadLocal);
	}

	@Override
	public final ContextKey getKey() {
		return this.key;
	}

	@Override
	public final ExecutionContext plus(final ExecutionContext context) {
		return ContextMerger.plus(this, context);
	}

	@Override
	public final ContextElement get(final ContextKey key) {
		// Matches by key only, never by stored value.
		return this.key.equals(key) ? this : null;
	}

	@Override
	public final ExecutionContext minusKey(final ContextKey key) {
		// Removing its own key leaves the empty context, not null.
		return this.key.equals(key) ? EmptyContext.INSTANCE : this;
	}

	public final void setValue(final Object v) {
		this.threadLocal.set(v);
	}

	/**
	 * Installs coroutineContext and returns the prior thread value for a later setValue to
	 * restore; the context argument is not read.
	 */
	public final Object swapValue(final ExecutionContext context) {
		Object previous = this.threadLocal.get();
		this.threadLocal.set(this.coroutineContext);
		return previous;
	}

	@Override
	public final String toString() {
		return "ThreadLocal(value=" + this.coroutineContext + ", threadLocal = " + this.threadLocal + ')';
	}

	@Override
	public final Object fold(final BinaryFunction operation, final Object initial) {
		// A single element folds by applying the operation exactly once.
		return operation.invoke(initial, this);
	}

}
