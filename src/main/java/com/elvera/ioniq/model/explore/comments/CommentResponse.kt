/*
 * Wraps a list of comments, which is empty unless one is supplied.
 */
package com.elvera.ioniq.model.explore.comments

data class CommentResponse(
        val comments: List<Comment> = emptyList()
)
