package app.scroll

import com.google.firebase.messaging.s_2
import input.GestureHelper
import layout.ConstraintSet
import layout.History
import layout.LayoutAwaiter
import layout.Motion
import mutation.ScrollPriority
import pool.BufferPool
import saving.SaverFunction
import saving.Savers
import saving.StateSaver
import scale.FixedScale
import scale.ScaleFactor
import scrolling.Scrollable
import state.IntValue
import state.MutableValue
import state.StateFactory
import state.StatePolicy
import util.LongPacking

class ScrollableState(
    initialWidth: Int,
    initialHeight: Int
) : Scrollable {
    var zoom: Float = 0f

    var motion: Motion? = null

    var isPressed: Boolean = false

    var scaleFactor: ScaleFactor = FixedScale(1f, 1f)

    var rootNode: androidx.compose.ui.node.a_2? = null

    val dimensions: Dimensions =
        Dimensions(
            initialWidth,
            initialHeight,
        )
    val gestureDetector: GestureHelper
    val infoState: MutableValue<ScrollInfo>
    val bufferPool: BufferPool
    val callbacks: LayoutAwaiter
    val history: History
    val pointerHelper: GestureHelper
    val viewportState: ViewportState
    val channel: ScrollChannel
    val constraints: ConstraintSet
    var cache: Long
    val collector: s_2
    /**
     * Reads the current value of animator, so it follows every change made through that state.
     */
    val isHidden: Boolean get() = animator.value

    val animator: MutableValue<Boolean>

    val isFocused: Boolean get() = focused.value
    val focused: MutableValue<Boolean>

    /**
     * gestureDetector, collector and viewportState receive this before construction ends; their
     * constructors must not read properties assigned later in this block.
     */
    init {
        gestureDetector = GestureHelper(this@ScrollableState)
        infoState = StateFactory.mutable(DefaultInfo.instance, StatePolicy.DEFAULT)
        bufferPool = BufferPool(19)
        collector = s_2(ScrollCallback(0, this@ScrollableState))
        animator = StateFactory.mutable(false, StatePolicy.DEFAULT)
        focused = StateFactory.mutable(false, StatePolicy.DEFAULT)
        pointerHelper = GestureHelper(4, false)
        callbacks = LayoutAwaiter()
        history = History(0)
        viewportState = ViewportState(this@ScrollableState)
        channel = ScrollChannel(0)
        constraints = ConstraintSet()
        cache = LongPacking.pack(0, 0, 15)
    }

    val enabled = true

    var selectedIndex = -1

    /**
     * Throws ClassCastException if widthState is not an IntValue; getHeight has the same rule for
     * heightState.
     */
    fun getWidth(): Int = (dimensions.widthState as IntValue).intValue
    fun getHeight(): Int = (dimensions.heightState as IntValue).intValue

    fun getInfo(): ScrollInfo = infoState.value

    companion object {
        @JvmField
        val saver: StateSaver

        init {
            val save =
                SaverFunction(
                    2,
                    2
                )
            saver =
                Savers
                    .create(
                        save,
                        RestoreFunction.instance
                    )
        }

        // Scrolls the target to the item at the given index with default priority
        @JvmStatic
        suspend fun scrollToIndex(
            target: ScrollableState,
            index: Int
        ) {
            // Goes through scroll, so this also suspends until the first layout.
            target.scroll(
                ScrollPriority.Default,
                ScrollToIndexBlock(target, index, 0, null)
            )
        }
    }

    // Waits for the first layout before handing the block to the collector
    override suspend fun scroll(
        priority: ScrollPriority,
        block: suspend (Any?) -> Unit
    ) {
        // The caller suspends here, and the collector never gets a block before the first layout
        // has completed.
        callbacks.awaitLayout()
        collector.f(priority, block)
    }
}
