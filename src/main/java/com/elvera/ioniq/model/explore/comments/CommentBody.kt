/*
 * Request body that carries only the text of a comment.
 */
package com.elvera.ioniq.model.explore.comments

data class CommentBody(
        val text: String = ""
)
