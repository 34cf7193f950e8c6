/*
 * Null-tolerant extension helpers for collections. They cover comparing contents, copying,
 * toggling and conditionally adding elements, iterating while skipping one value, and checking for
 * emptiness. Null receivers count as empty, and the mutating helpers do nothing when the receiver
 * is null or not a MutableCollection.
 */
package com.jd.dh.app.utils

/**
 * 判断一个数组是否相同，比如[1,2,3,4],[4,2,1,3]的判断结果为true
 * @param otherList 被比较的集合
 * @param considerOrder 是否考虑集合元素的顺序
 */
fun <E> Collection<E>?.sameElements(
    otherList: Collection<E>?,
    considerOrder: Boolean = false
): Boolean {
    val thisList = this
    //都为空相同
    if (thisList == null && otherList == null) {
        return true
    }
    //其中一个为空则不同（前面判定过都不为空的情况了）
    if (thisList == null || otherList == null) {
        return false
    }

    if (thisList.size != otherList.size) {
        return false
    }

    // Both sizes are equal here, so one empty collection means both are empty.
    if (thisList.isEmpty()) {
        return true
    }

    //thisList、otherList包含以及被包含关系判定
    if (!thisList.containsAll(otherList) || !otherList.containsAll(thisList)) {
        return false
    }

    /**
     * 两个都是有序集合时才需要 考虑集合顺序
     */
    if (considerOrder && thisList is List && otherList is List) {
        for ((i, item) in thisList.withIndex()) {
            //== 判定值相等
            if (otherList[i] != item) {
                return false
            }
        }
    }
    return true
}

/**
 * 判定集合是否为空
 *
 */
fun <E> Collection<E>?.isEmp(): Boolean {
    return this == null || this.isEmpty()
}

/**
 * 判定集合是否不为空
 *
 */
fun <E> Collection<E>?.isNotEmp(): Boolean {
    return this != null && this.isNotEmpty()
}

/**
 *  复制当前集合
 */
fun <E> Collection<E>?.copy(): Collection<E>? {
    val willCopy = this
    if (willCopy == null) {
        return null
    }
    // Sets are copied into a LinkedHashSet, which keeps their iteration order, and Lists into an
    // ArrayList. Any other collection type throws.
    val result = when (willCopy) {
        //集合
        is Set<*> -> {
            linkedSetOf()
        }
        //列表
        is List<*> -> {
            arrayListOf()
        }
        //集合和列表以外的集合（比如：队列、双端队列、优先级队列等）暂不支持
        else -> {
            throw IllegalArgumentException("type not support!!")
        }
    } as MutableCollection<E>

    result.addAll(willCopy)
    return result
}

/**
 * 按照对象存在情况，执行移除或者添加动作(无论对象是否存在，该方法将执行相反的动作)
 */
fun <E> Collection<E>?.removeOrAdd(itemValue: E) {
    // A null receiver makes this a no-op.
    this ?: return
    if (this is MutableCollection<E>) {
        if (this.contains(itemValue)) {
            this.remove(itemValue)
        } else {
            this.add(itemValue)
        }
    }
}


/**
 * 循环集合，跳过与指定元素相等的元素
 */
fun <E> Collection<E>?.forEachExcept(exceptItem: E, action: (E) -> Unit) {
    this?.let {
        for (element in this) {
            if (element != exceptItem) {
                action(element)
            }
        }
    }
}

/**
 * 添加不存在的元素
 */
fun <E> Collection<E>?.addIfNotExist(element: E) {
    // The element is added only when it is absent and the collection is mutable. Otherwise nothing
    // changes.
    this?.let { list ->
        if (!list.contains(element) && list is MutableCollection<E>) {
            list.add(element)
        }
    }
}

/**
 * Gives the same result as isEmp.
 */
fun <E> Collection<E>?.isNullOrEmpty(): Boolean {
    this ?: return true
    return this.isEmpty()
}
