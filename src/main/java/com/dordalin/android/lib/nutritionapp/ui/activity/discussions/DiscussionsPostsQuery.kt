/*
 * Holds one discussions tab's query key, sort flag, view reason and new-post view name.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions

data class DiscussionsPostsQuery(val query: String,
                                 val sortAscending: Boolean,
                                 val viewReason: String,
                                 val newDiscussionViewName: String)
