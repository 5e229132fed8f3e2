/*
 * Holds, for one coroutine context, parallel arrays of count values and thread-local elements;
 * count starts at zero.
 */
package internal.coroutines;

import kotlin.coroutines.CoroutineContext;

public final class ContextState {

	public int count;

	public final ThreadLocalElement[] slots;

	public final Object[] values;

	public final CoroutineContext context;

	public ContextState(final int count, final CoroutineContext context) {
		this.context = context;
		this.values = new Object[count];
		this.slots = new ThreadLocalElement[count];
	}

}
