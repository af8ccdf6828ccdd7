/*
 * A Compose snapshot state record holding one value. assign copies another record's value, and
 * create makes a copy of this record.
 */
package unnamed

import androidx.compose.runtime.snapshots.StateRecord

public class SnapshotStateRecord(
    public var value: Any?,
    ) : StateRecord() {
    override fun assign(value: StateRecord) {
        this.value = (value as SnapshotStateRecord).value
    }

    override fun create(): StateRecord = SnapshotStateRecord(value)
}
