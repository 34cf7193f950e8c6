package com.jd.dh.model_check.project

/**
 * Values handed from the project picker to the screen that goes on with the saved order.
 */
object DataHolder {

    /**
     * One map for the whole process; entries stay until removed and are lost with the process.
     */
    private val map = HashMap<String, Any?>()

    /**
     * The live map is returned, so callers put and remove entries directly.
     */
    @JvmStatic
    fun getMap(): MutableMap<String, Any?> = map
}
