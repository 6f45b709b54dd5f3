/*
 * Every list position is mapped by locate, which walks the groups counting one title row plus
 * getChildCount rows for each; item count, view type, binding and getItemType all go through it,
 * so subclasses supply only the view holders, binding and child counts. Titles and children get
 * two view types, and a holder is cast to GVH or CVH when bound. Data changes go through
 * setGroups, which redraws the whole list.
 */
package tv.mango.homeui.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Groups shown as one list: each group's title row, then a row for each of its children. A
 * click on a child reports its index in the group.
 */
abstract class WebsitesAdapter<G, GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder>(groups: List<G>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ItemType { GROUP_TITLE, FIRST_CHILD, NOT_FIRST_CHILD }

    /**
     * A copy of the constructor's list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val groups = ArrayList<G>(groups)
    private var itemActionListener: ItemActionListener<G>? = null

    protected abstract fun onCreateGroupViewHolder(parent: ViewGroup): GVH

    protected abstract fun onCreateChildViewHolder(parent: ViewGroup): CVH

    protected abstract fun onBindGroupViewHolder(holder: GVH, groupPosition: Int)

    protected abstract fun onBindChildViewHolder(holder: CVH, groupPosition: Int, childPosition: Int)

    protected abstract fun getChildCount(group: G): Int

    open fun getSpanSize(position: Int): Int = 1

    fun getGroup(groupPosition: Int): G = groups[groupPosition]

    fun setGroups(newGroups: List<G>?) {
        groups.clear()
        newGroups?.let { groups.addAll(it) }
        notifyDataSetChanged()
    }

    fun setItemActionListener(listener: ItemActionListener<G>) {
        itemActionListener = listener
    }

    fun getItemType(position: Int): ItemType = when (locate(position).second) {
        -1 -> ItemType.GROUP_TITLE
        0 -> ItemType.FIRST_CHILD
        else -> ItemType.NOT_FIRST_CHILD
    }

    /** The group of a list position and the child's index in it (-1 for the title row). */
    private fun locate(position: Int): Pair<Int, Int> {
        // Example with child counts 2 and 1: the rows are title 0, children 0 and 1, title 1,
        // child 0. For position 4 the first group ends at 3, so start becomes 3; the second ends
        // at 5, giving group 1 and child 4 - 3 - 1 = 0.
        var start = 0
        groups.forEachIndexed { index, group ->
            val end = start + 1 + getChildCount(group)
            if (position < end) return Pair(index, position - start - 1)
            start = end
        }
        // Reached for a position at or past the total row count, and for any position when there
        // are no groups; the message gives that total as start.
        throw IndexOutOfBoundsException("position $position of $start")
    }

    override fun getItemCount(): Int = groups.sumOf { 1 + getChildCount(it) }

    override fun getItemViewType(position: Int): Int = if (locate(position).second < 0) TYPE_GROUP else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_GROUP) onCreateGroupViewHolder(parent) else onCreateChildViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (groupPosition, childPosition) = locate(position)
        if (childPosition < 0) {
            onBindGroupViewHolder(holder as GVH, groupPosition)
            return
        }
        onBindChildViewHolder(holder as CVH, groupPosition, childPosition)
        // The listener is read at click time, so one set after binding still gets the click; the
        // adapter position is also read then, while the child index is the one from binding.
        holder.itemView.setOnClickListener {
            itemActionListener?.onItemAction(it, holder.adapterPosition, childPosition, groups[groupPosition])
        }
    }

    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_CHILD = 1
    }
}
