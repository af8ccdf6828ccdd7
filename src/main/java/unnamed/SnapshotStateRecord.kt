package unnamed

public class SnapshotStateRecord(
    public var value: Any?,
    ) : SnapshotRecord() {
    /**
     * Assigning from a record of another type throws; the value reference is shared, not copied.
     */
    override fun assign(value: SnapshotRecord) {
        this.value = (value as SnapshotStateRecord).value
    }

    override fun copy(): SnapshotRecord = SnapshotStateRecord(value)
}
