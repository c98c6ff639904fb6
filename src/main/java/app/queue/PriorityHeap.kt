/*
 * Keeps UnlockCallback entries in an array-backed binary min-heap. Each entry records its heap
 * owner and slot index, so it can be removed directly. The array starts at four slots and doubles
 * when full. add places an entry at the end and sifts it up. removeAt moves the last entry into
 * the vacated slot and re-sifts it.
 */
package app.queue

import scheduler.HeapOwner
import scheduler.UnlockCallback
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class PriorityHeap {

    /**
     * Read and written only through the SIZE updater.
     */
    @Volatile
    private var size = 0
    @JvmField
    var queue: Array<UnlockCallback?>? = null

    fun add(w: UnlockCallback) {
        // Marks the entry as owned; remove checks this before trusting its index.
        w.heap = this as HeapOwner
        val q = queue
        val s = SIZE.get(this)
        val arr = when {
            q == null -> {
                val newArr = arrayOfNulls<UnlockCallback>(4)
                queue = newArr
                newArr
            }
            // A full array doubles, so four entries in four slots grow to eight.
            s >= q.size -> {
                val newArr = q.copyOf(SIZE.get(this) * 2)
                queue = newArr
                newArr
            }
            else -> q
        }
        val index = SIZE.get(this)
        SIZE.set(this, index + 1)
        arr[index] = w
        w.index = index
        siftUp(index)
    }

    fun remove(w: UnlockCallback) {
        synchronized(this) {
            if (w.heap != null) removeAt(w.index)
        }
    }

    /**
     * The vacated slot takes the last entry. That entry rises if it is smaller than its parent,
     * else sinks toward its smaller child. For example, slot 5 compares with parent (5-1)/2 = 2,
     * or with children 11 and 12.
     */
    fun removeAt(i: Int): UnlockCallback {
        var index = i
        val q = queue!!
        val s = SIZE.get(this)
        SIZE.set(this, s - 1)
        val now = SIZE.get(this)

        if (index < now) {
            swap(index, now)
            val parent = (index - 1) / 2
            if (index > 0 && q[index]!! < q[parent]!!) {
                swap(index, parent)
                siftUp(parent)
            } else {
                // Sift down towards the smaller child
                var left = index * 2 + 1
                while (left < now) {
                    var child = left
                    val right = left + 1
                    if (right < now && q[right]!! < q[left]!!) {
                        child = right
                    }
                    if (q[index]!! <= q[child]!!) break
                    swap(index, child)
                    index = child
                    left = index * 2 + 1
                }
            }
        }

        // After the swap the removed entry sits in the old last slot, now at index size. It is
        // detached there and its slot is cleared.
        val res = q[SIZE.get(this)]!!
        res.heap = null
        res.index = -1
        q[SIZE.get(this)] = null
        return res
    }

    fun siftUp(i: Int) {
        var index = i
        while (index > 0) {
            val parent = (index - 1) / 2
            if (queue!![parent]!! <= queue!![index]!!) break
            swap(index, parent)
            index = parent
        }
    }

    fun swap(first: Int, second: Int) {
        val q = queue!!
        val a = q[first]!!
        val b = q[second]!!
        q[first] = b
        q[second] = a
        // Both entries' stored indexes are updated so that removal by index stays correct.
        b.index = first
        a.index = second
    }

    companion object {
        private val SIZE: AtomicIntegerFieldUpdater<PriorityHeap> = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap::class.java, "size")
    }
}
