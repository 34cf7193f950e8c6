/*
 * Dosage specifications with unit and description, looked up by description.
 */
package com.jd.dh.app.ui.prescription.template

enum class Specification(val unit: String, val desc: String) {
    // gram
    G("g", "1g");

    companion object {
        fun get(desc: String): Specification {
            // Unmatched input, e.g. "2g", falls back to G.
            return values().filterTo(mutableListOf(), { desc == it.desc }).getOrElse(0, {
                G
            })
        }
    }
}
