/*
 * Context element that binds a ThreadLocal to a fixed value while a coroutine runs:
 * updateThreadContext saves the thread's current value and installs the stored one, and
 * restoreThreadContext puts the saved value back. It acts as a one-element context whose key
 * compares by ThreadLocal.
 */
package internal.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ThreadContextElement;

public final class ThreadLocalElement implements ThreadContextElement {

	public final Object coroutineContext;

	public final ThreadLocal threadLocal;

	public final ThreadLocalKey key;

	public ThreadLocalElement(final Object coroutineContext, final ThreadLocal threadLocal) {
		this.coroutineContext = coroutineContext;
		this.threadLocal = threadLocal;
		this.key = new ThreadLocalKey(threadLocal);
	}

	@Override
	public final CoroutineContext.Key getKey() {
		return this.key;
	}

	@Override
	public final CoroutineContext plus(final CoroutineContext context) {
		return ThreadContextElement.DefaultImpls.plus(this, context);
	}

	@Override
	public final CoroutineContext.Element get(final CoroutineContext.Key key) {
		// Lookups by any other key, including a key over a different ThreadLocal, return null.
		return this.key.equals(key) ? this : null;
	}

	@Override
	public final CoroutineContext minusKey(final CoroutineContext.Key key) {
		// Removing its own key leaves an empty context; any other key leaves the element
		// unchanged.
		return this.key.equals(key) ? EmptyCoroutineContext.INSTANCE : this;
	}

	public final void setValue(final Object v) {
		this.threadLocal.set(v);
	}

	@Override
	public final void restoreThreadContext(final CoroutineContext context, final Object oldState) {
		setValue(oldState);
	}

	@Override
	public final Object updateThreadContext(final CoroutineContext context) {
		Object previous = this.threadLocal.get();
		this.threadLocal.set(this.coroutineContext);
		return previous;
	}

	@Override
	public final String toString() {
		return "ThreadLocal(value=" + this.coroutineContext + ", threadLocal = " + this.threadLocal + ')';
	}

	@Override
	public final Object fold(final Object initial, final Function2 operation) {
		// The fold visits only this element.
		return operation.invoke(initial, this);
	}

}
