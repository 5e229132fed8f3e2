package app.scroll

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.gestures.ScrollableState as Scrollable

class ScrollableState(
    initialWidth: Int,
    initialHeight: Int
) : Scrollable {
    var zoom: Float = 0f

    var isPressed: Boolean = false

    var scaleFactor: Density = Density(1f, 1f)

    val dimensions: LazyListState =
        LazyListState(
            initialWidth,
            initialHeight,
        )
    /**
     * Reads the current value of animator, so it follows every change made through that state.
     */
    val isHidden: Boolean get() = animator.value

    val animator: MutableState<Boolean>

    val isFocused: Boolean get() = focused.value
    val focused: MutableState<Boolean>

    init {
        animator = mutableStateOf(false, structuralEqualityPolicy())
        focused = mutableStateOf(false, structuralEqualityPolicy())
    }

    val enabled = true

    var selectedIndex = -1

    /**
     * The first visible item's index; getHeight gives that item's scroll offset.
     */
    fun getWidth(): Int = dimensions.firstVisibleItemIndex
    fun getHeight(): Int = dimensions.firstVisibleItemScrollOffset

    fun getInfo(): LazyListLayoutInfo = dimensions.layoutInfo

    companion object {
        @JvmField
        val saver: Saver<ScrollableState, *>

        init {
            saver =
                listSaver(
                    { listOf(it.getWidth(), it.getHeight()) },
                    { ScrollableState(it[0], it[1]) }
                )
        }

        // Scrolls the target to the item at the given index with default priority
        @JvmStatic
        suspend fun scrollToIndex(
            target: ScrollableState,
            index: Int
        ) {
            // Goes through scroll, so this also suspends until the first layout.
            target.dimensions.scrollToItem(index, 0)
        }
    }

    override val isScrollInProgress: Boolean get() = dimensions.isScrollInProgress

    override fun dispatchRawDelta(delta: Float): Float = dimensions.dispatchRawDelta(delta)

    // Waits for the first layout before handing the block to the list state
    override suspend fun scroll(
        priority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        // The list state suspends the caller until its first layout has completed.
        dimensions.scroll(priority, block)
    }
}
