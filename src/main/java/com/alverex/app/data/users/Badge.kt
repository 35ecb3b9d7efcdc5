/*
 * Models a badge with nested level and path records; each type exposes an isEmpty check built from
 * its string and list fields only.
 */
package com.alverex.app.data.users

data class Badge(
        var id: Int,
        var canonical: String = "",
        var name: String = "",
        var description: String = "",
        var badge_levels: List<BadgeLevels>,
        var current_level: Int,
        var to_next_level: Int,
        var percentage_to_next_level: Double,
        var paths: Paths,
        var status: String = "",
        var count_levels: Int

) {

    /**
     * True only if every string, badge_levels and paths.md are empty; numbers like id or
     * current_level never affect it.
     */
    val isEmpty
        get() = canonical.isEmpty() && name.isEmpty() && description.isEmpty() && badge_levels.isEmpty() && paths.isEmpty && status.isEmpty()

    data class BadgeLevels(
            var id: Int,
            var exp_award: Int,
            var level: Int,
            var name: String = ""
    ) {
        val isEmpty
            get() = name.isEmpty()
    }

    data class Paths(
            var md: String = ""
    ) {
        val isEmpty
            get() = md.isEmpty()
    }
}
