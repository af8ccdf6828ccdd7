package unnamed

import androidx.work.impl.WorkDatabase

/**
 * Wraps one work database instance; variant selects nothing here, since it is neither stored nor
 * read.
 */
class WorkDatabaseHolder(
    @JvmField val workDatabase: WorkDatabase,
    // Tells apart the merged uses of this holder; every variant stores the database the same way.
    variant: Int
)
