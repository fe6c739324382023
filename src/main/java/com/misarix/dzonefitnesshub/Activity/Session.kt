package com.misarix.dzonefitnesshub.Activity

/**
 * In-progress workout state shared by the sets, workout and rest screens. SetsActivity clears it
 * when the user leaves the sets screen.
 */
object Session {
    /** content_id of the exercise being worked on, and how many of its sets are done. */
    var contentId: String? = null
    var setsDone = 0

    fun clear() {
        contentId = null
        setsDone = 0
    }
}
