/*
 * Node of a concurrent linked list whose one int packs a pointer count in the upper 16 bits and a
 * cleaned-slot count in the lower bits. The node counts as removed once no pointers remain, every
 * slot is cleaned and it is not the last node.
 */
package internal.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.NotCompleted;
import kotlinx.coroutines.internal.ConcurrentLinkedListNode;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class SegmentNode extends ConcurrentLinkedListNode implements NotCompleted {

	public static final AtomicIntegerFieldUpdater pointersUpdater =
			AtomicIntegerFieldUpdater.newUpdater(SegmentNode.class, "cleanedAndPointers$volatile");

	public final long index;

	// The pointer count is kept in the upper 16 bits.
	private volatile int cleanedAndPointers$volatile;

	public SegmentNode(final long index, final SegmentNode node, final int pointers) {
		super(node);
		this.index = index;
		this.cleanedAndPointers$volatile = pointers << 16;
	}

	public abstract int getMaxSlots();

	public abstract void onSlotCleaned(int i, CoroutineContext context);

	@Override
	public final boolean isRemoved() {
		// For a 32-slot segment the value 32 means zero pointers and 32 cleaned slots, while 65568
		// still holds one pointer.
		return pointersUpdater.get(this) == getMaxSlots() && getNext() != null;
	}

	public final boolean tryRelease() {
		return pointersUpdater.addAndGet(this, -65536) == getMaxSlots() && getNext() != null;
	}

	public final void incrementPointers() {
		if (pointersUpdater.incrementAndGet(this) == getMaxSlots()) {
			remove();
		}
	}

	public final boolean tryIncrementPointers() {
		while (true) {
			final int prev = pointersUpdater.get(this);
			if (prev == getMaxSlots() && getNext() != null) {
				return false;
			}
			// Adding 65536 raises the pointer count in the upper bits by one.
			if (pointersUpdater.compareAndSet(this, prev, prev + 65536)) {
				return true;
			}
		}
	}

}
