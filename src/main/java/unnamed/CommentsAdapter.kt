/*
 * Binds each Comment in comments to an item_comment row: the author image and name, the creation
 * date as dd.MM.yyyy in the device locale, and the text. The delete button shows only when postId
 * is non-empty and equals the author's id. Its click handler is set on every bind, but it reaches
 * onDelete only through a visible button.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.explore.comments.Comment
import com.ioniq.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The comments of a post (layout/item_comment.xml). postId is the signed-in user's id: that user's
 * own comments show a delete button, which hands the comment to onDelete.
 */
class CommentsAdapter(val onDelete: (Comment) -> Unit) : RecyclerView.Adapter<CommentsAdapter.CommentHolder>() {
    val comments: MutableList<Comment> = ArrayList()
    var postId: String = ""

    /**
     * Finds the row's views once when the holder is created, so each bind only sets values.
     */
    class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: NewsAuthorBinding = NewsAuthorBinding.bind(requiredView<LinearLayout>(view, R.id.authorLayout))
        val text: TextView = requiredView(view, R.id.commentText)
        val delete: TextView = requiredView(view, R.id.deleteComment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder =
        CommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val comment = comments[position]
        ImageLoader.load(holder.author.authorImage, comment.author?.profileImage.orEmpty(), R.drawable.placeholder_explore_category)
        holder.author.authorName.text = comment.author?.fullName.orEmpty()
        // A new SimpleDateFormat is built on every bind, so no instance of that non-thread-safe
        // class is shared.
        holder.author.date.text = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(comment.createdAt)
        holder.text.text = comment.text
        val own = postId.isNotEmpty() && comment.author?.id == postId
        holder.delete.visibility = if (own) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener { onDelete(comment) }
    }

    override fun getItemCount(): Int = comments.size
}
