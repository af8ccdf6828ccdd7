package unnamed

/**
 * A view binding built by hand from a layout's views (the views it keeps are its fields).
 */
interface ViewHolder
