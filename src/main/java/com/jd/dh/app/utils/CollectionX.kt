/*
 * Null-tolerant extension helpers for comparing, checking, copying and toggling collections. The
 * mutating helpers silently do nothing when the receiver is null or not a MutableCollection. The
 * @JvmName wrappers give the emptiness checks distinct top-level JVM names.
 */
package com.jd.dh.app.utils

/**
 * How many times an element occurs is not compared: [a,a,b] and [a,b,b] have equal size and each
 * contains all of the other's elements, so the result is true. Order is checked only when
 * considerOrder is set and both are Lists.
 */
fun <E> Collection<E>?.sameElements(other: Collection<E>?, considerOrder: Boolean = false): Boolean {
    return when {
        this == null && other == null -> true
        this == null || other == null || this.size != other.size -> false
        this.isEmpty() -> true
        !this.containsAll(other) || !other.containsAll(this) -> false
        else -> {
            if (!considerOrder || this !is List<*> || other !is List<*>) true
            else !this.withIndex().any { (i, a) -> other.get(i) != a }
        }
    }
}

fun <E> Collection<E>?.isEmp(): Boolean {
    return this == null || this.isEmpty()
}

fun <E> Collection<E>?.isNotEmp(): Boolean {
    return this != null && this.isNotEmpty()
}

/**
 * Sets are copied into a LinkedHashSet, keeping iteration order, and Lists into an ArrayList. Any
 * other Collection type throws.
 */
fun <E> Collection<E>?.copy(): Collection<E>? {
    return when (this) {
        null -> null
        is Set<E> -> LinkedHashSet<E>().apply { addAll(this@copy) }
        is List<E> -> ArrayList<E>().apply { addAll(this@copy) }
        else -> throw IllegalArgumentException("type not support!!")
    }
}

/**
 * Toggles membership: removes the element if present, otherwise adds it.
 */
fun <E> Collection<E>?.removeOrAdd(ele: E) {
    if (this != null && this is MutableCollection<E>) {
        if (this.contains(ele)) {
            this.remove(ele)
        } else {
            this.add(ele)
        }
    }
}

fun <E> Collection<E>?.forEachExcept(ele: E, action: (E) -> Unit) {
    this?.forEach {
        if (it != ele) action(it)
    }
}

fun <E> Collection<E>?.addIfNotExist(ele: E) {
    if (this != null && !this.contains(ele) && this is MutableCollection<E>) this.add(ele)
}

fun <E> Collection<E>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

@JvmName("isEmpOf")
fun <E> isEmp(c: Collection<E>?): Boolean = c.isEmp()

@JvmName("isNotEmpOf")
fun <E> isNotEmp(c: Collection<E>?): Boolean = c.isNotEmp()

@JvmName("isNullOrEmptyOf")
fun <E> isNullOrEmpty(c: Collection<E>?): Boolean = c.isNullOrEmpty()
