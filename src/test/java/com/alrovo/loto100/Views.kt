package com.alrovo.loto100

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.robolectric.Shadows.shadowOf

/**
 * balls keeps only ImageView children, and each must have a drawable made from a resource.
 */
object Views {
    fun children(group: View): List<View> = (group as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }

    /** The drawable names of the images in group, such as n7. */
    fun balls(group: View): List<String> = children(group).flatMap { if (it is ImageView) listOf(it) else emptyList() }
        .map { image -> app.resources.getResourceEntryName(shadowOf(image.drawable).createdFromResId) }
}
