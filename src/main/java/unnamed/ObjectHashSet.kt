/*
 * Open-addressing hash set with one control byte per slot, eight bytes packed into each Long. 0x80
 * marks an empty slot, 0xFE a deleted one and 0xFF the sentinel at index capacity. A byte below
 * 0x80 marks a full slot and holds the low seven bits of its hash. Lookup, insert and remove all
 * start at (hash ushr 7) masked by capacity. They compare whole eight-byte groups against that
 * seven-bit prefix and confirm each candidate with equals on keys. The first seven control bytes
 * are copied after the sentinel, so a group read near the end sees the wrapped-around slots. When
 * no growth room is left, an insert calls rehash, which reallocates the arrays and reinserts every
 * full slot.
 */
package unnamed

internal class ObjectHashSet(initialCapacity: Int) : ObjectSetBase<Any>() {

    /**
     * Slots that may still be filled before a rehash. Filling an empty slot uses one up; reusing a
     * deleted slot does not.
     */
    private var growthLeft = 0

    init {
        control = EMPTY_CONTROL
        keys = EMPTY_OBJECTS
        // Zero is accepted; only a negative size throws.
        if (initialCapacity < 0) {
            throw IllegalArgumentException("Capacity must be a positive value.")
        }
        allocate(capacityForSize(initialCapacity))
    }

    constructor() : this(6)

    fun add(element: Any?): Boolean {
        val oldSize = size
        // For an equal element already present, findInsertIndex returns its slot and leaves size
        // unchanged. So add returns true only when a new slot was taken, and the key is rewritten
        // either way.
        val insertIndex = findInsertIndex(element)
        keys[insertIndex] = element
        return oldSize != size
    }

    fun clear() {
        size = 0
        // Only a real table is reset; the shared empty control array is left untouched.
        control.also { c ->
            if (c !== EMPTY_CONTROL) {
                ArrayUtils.fillControl(c)
                // Rewrites the 0xFF sentinel at index capacity; for capacity 7 it is the top byte
                // of control[0].
                c[capacity shr 3] = c[capacity shr 3] and (0xFFL shl ((capacity and 7) shl 3)).inv() or (0xFFL shl ((capacity and 7) shl 3))
            }
        }
        ArrayUtils.fillRange(keys, 0, capacity)
        // With size at 0, the whole load allowance is available again.
        growthLeft = maxLoad(capacity) - size
    }

    private fun findInsertIndex(element: Any?): Int {
        // Scrambles hashCode (null hashes as 0) and mixes the low half upward. The bits from 7 up
        // choose the start slot, and the low seven bits become the prefix stored in control.
        val elementHash = element.hashCode() * -0x3361d2af
        val hash = elementHash xor (elementHash shl 16)
        var index = (hash ushr 7) and capacity
        val hashPrefix = (hash and 0x7F).toLong()
        var groupIndex = 0
        // Triangular probing by groups: the start slot i, then i+8, i+24, i+48 and so on, each
        // wrapped by masking with capacity.
        while(true) {
            val controlGroup = control.let {
                val controlIndex = index shr 3
                val bitIndex = (index and 7) shl 3
                // Reads the eight control bytes starting at index, even when they straddle two
                // Longs. For example, index 11 takes bytes 3–7 of control[1] and bytes 0–2 of
                // control[2]. When bitIndex is 0, the second term is masked to zero, because shl
                // 64 shifts by 0 in Kotlin and would OR in the whole next Long.
                it[controlIndex].ushr(bitIndex) or
                        (it[controlIndex + 1] shl (64 - bitIndex) and (-bitIndex.toLong() shr 63))
            }
            val mask = controlGroup xor (hashPrefix * 0x0101010101010101L)
            // The XOR makes matching bytes zero, and this zero-byte test sets bit 7 of each of
            // them. A false candidate can appear; the equals check on keys rules it out.
            var matches = mask.inv() and (mask - 0x0101010101010101L) and 0x8080808080808080UL.toLong()
            while(matches != 0L) {
                val bitIndex = matches.countTrailingZeroBits()
                val keyIndex = ((index + (bitIndex shr 3)) and capacity)
                if (keys[keyIndex] == element) return keyIndex
                matches = matches and (matches - 1)
            }
            // Stops probing once the group holds an empty byte. An element is never placed past an
            // empty slot, so it is absent. Deleted and sentinel bytes do not stop the search.
            if ((controlGroup.inv() shl 6) and controlGroup and 0x8080808080808080UL.toLong() != 0L) {
                break
            }
            groupIndex += 8
            index = (index + groupIndex) and capacity
        }
        // The element is absent, so the first empty or deleted slot along the same probe sequence
        // is taken.
        var targetIndex = findEmptySlot(hash ushr 7)
        // 0xFE marks a deleted slot
        if (growthLeft == 0 && ((control[targetIndex shr 3] shr ((targetIndex and 7) shl 3)) and 0xFFL) != 0xFEL) {
            if (capacity > 8 && size.toLong().toULong() * 32UL  <= capacity.toULong() * 25UL) {
                rehash(capacity.nextCapacity())
            } else {
                rehash(capacity.nextCapacity())
            }
            // Slot positions change in the new table, so the target is searched for again.
            targetIndex = findEmptySlot(hash ushr 7)
        }
        size += 1
        // only a previously empty (0x80) slot uses up growth room
        growthLeft -= if (((control[targetIndex shr 3] shr ((targetIndex and 7) shl 3)) and 0xFFL) == 0x80L) 1 else 0
        control.also {
            it[targetIndex shr 3] = it[targetIndex shr 3] and (0xFFL shl ((targetIndex and 7) shl 3)).inv() or
                    (hashPrefix shl ((targetIndex and 7) shl 3))
        }
        control.also {
            // Also writes the copy kept after the sentinel. For slots 0–6 the copy sits at
            // capacity+1+slot (capacity 7, slot 0 → 8). For slot 7 and up the formula gives the
            // slot itself, so the write repeats.
            val mirrored = ((targetIndex - 7) and capacity) + (capacity and 7)
            it[mirrored shr 3] = it[mirrored shr 3] and (0xFFL shl ((mirrored and 7) shl 3)).inv() or
                    (hashPrefix shl ((mirrored and 7) shl 3))
        }
        return targetIndex
    }

    private fun findEmptySlot(hash: Int): Int {
        // Same start slot and triangular probe as the lookup, with no key comparison.
        var index = hash and capacity
        var groupIndex = 0
        while (true) {
            val controlEmpty = control.let {
                val controlIndex = index shr 3
                val bitIndex = (index and 7) shl 3
                val controlsValue = it[controlIndex].ushr(bitIndex) or
                        (it[controlIndex + 1] shl (64 - bitIndex) and (-bitIndex.toLong() shr 63))
                // Flags each byte that has bit 7 set and bit 0 clear. That holds for 0x80 (empty)
                // and 0xFE (deleted), but not for 0xFF or a full byte.
                controlsValue and (controlsValue.inv() shl 7) and 0x8080808080808080UL.toLong()
            }
            if (controlEmpty != 0L) {
                // Trailing zeros shifted right by 3 give the flagged byte's offset within the
                // group.
                return (index + (controlEmpty.countTrailingZeroBits() shr 3)) and capacity
            }
            groupIndex += 8
            index = (index + groupIndex) and capacity
        }
    }

    fun allocate(capacity: Int) {
        // Any positive request is raised to at least 7 slots; 0 leaves an empty table.
        val correctedCapacity = if (capacity > 0) maxOf(7, capacity.groupCapacity()) else 0
        this.capacity = correctedCapacity
        // Room for the slots, the sentinel and the seven mirrored bytes, rounded up to whole
        // Longs; capacity 7 gives (7+15) and ~7 = 16 bytes, which is 2 Longs.
        this.control = if(correctedCapacity == 0) EMPTY_CONTROL else LongArray((correctedCapacity + 15) and 7.inv() shr 3).also(ArrayUtils::fillControl)
        this.control.let {
            val sentinel = 0xFFL shl ((correctedCapacity and 7) shl 3)
            it[correctedCapacity shr 3] = it[correctedCapacity shr 3] and sentinel.inv() or sentinel
        }
        // Computed from the current size, so during a rehash the elements already present count
        // against the new limit.
        this.growthLeft = maxLoad(this.capacity) - this.size
        this.keys = arrayOfNulls(correctedCapacity)
    }

    fun addAll(elements: ObjectSetBase<out Any>) {
        val controlElements = elements.control
        val keysElements = elements.keys
        // With capacity 7, control[0] holds slots 0–6 plus the sentinel and control[1] holds only
        // mirrored bytes, so the walk stops at the next-to-last Long.
        val controlEnd = controlElements.size - 1 - 1
        for(index in 0..controlEnd) {
            var full = controlElements[index]
            // Skips a Long whose bytes are all empty or deleted.
            if((full.inv() shl 7) and full and 0x8080808080808080UL.toLong() != 0x8080808080808080UL.toLong()) {
                // 8 for every Long except the last one visited, where it is 7 so the sentinel is
                // not read as a slot. At index == controlEnd the inverted difference is -1, and
                // ushr 31 gives 1.
                val groupEnd = 8 - ((index - controlEnd).inv() ushr 31)
                repeat(groupEnd) { groupIndex ->
                    val slotIndex = (index shl 3) + groupIndex
                    // A byte below 0x80 is a full slot; its key goes through the same equality
                    // check that add uses.
                    if ((full and 0xFFL) < 0x80L) {
                        val e = keysElements[slotIndex]
                        val insertIndex = findInsertIndex(e)
                        keys[insertIndex] = e
                    }
                    full = full shr 8
                }
                if(groupEnd != 8) break
            }
        }
    }

    private fun rehash(newCapacity: Int) {
        // The old arrays are kept before allocate replaces the fields. findEmptySlot is enough
        // here because the old keys are already distinct.
        val control = this.control
        val keys = this.keys
        val oldCapacity = this.capacity
        allocate(newCapacity)
        val newKeys = this.keys
        repeat(oldCapacity) { index ->
            if (((control[index shr 3] shr ((index and 7) shl 3)) and 0xFFL) < 0x80L) {
                val key = keys[index]
                val hash = key.hashCode() * -0x3361d2af
                val hashed = hash xor (hash shl 16)
                val targetIndex = findEmptySlot(hashed ushr 7)
                val hashPrefix = (hashed and 0x7F).toLong()
                this.control.also {
                    it[targetIndex shr 3] = it[targetIndex shr 3] and (0xFFL shl ((targetIndex and 7) shl 3)).inv() or
                            (hashPrefix shl ((targetIndex and 7) shl 3))
                }
                this.control.also {
                    // Uses the new capacity, because the control array is the new one.
                    val mirrorIndex = ((targetIndex - 7) and capacity) + (capacity and 7)
                    it[mirrorIndex shr 3] = it[mirrorIndex shr 3] and (0xFFL shl ((mirrorIndex and 7) shl 3)).inv() or
                            (hashPrefix shl ((mirrorIndex and 7) shl 3))
                }
                newKeys[targetIndex] = key
            }
        }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun remove(element: Any?): Boolean {
        // Same hash split and probe as findInsertIndex, so remove visits every slot where the
        // element could have been placed.
        val elementHash = element.hashCode() * -0x3361d2af
        val hash = elementHash xor (elementHash shl 16)
        val hashPrefix = (hash and 0x7F).toULong()
        var index = (hash ushr 7) and capacity
        var groupIndex = 0
        var resultIndex = -1
        search@ while (true) {
            val controlGroup = control.let {
                val controlIndex = index shr 3
                val bitIndex = (index and 7) shl 3
                it[controlIndex].ushr(bitIndex) or
                        (it[controlIndex + 1] shl (64 - bitIndex) and (-bitIndex.toLong() shr 63))
            }
            val mask = (controlGroup xor (hashPrefix * 0x0101010101010101UL).toLong())
            var matches = mask.inv() and (mask - 0x0101010101010101L) and 0x8080808080808080UL.toLong()
            while (true) {
                if (matches != 0L) {
                    val bitIndex = matches.countTrailingZeroBits()
                    val keyIndex = (index + (bitIndex shr 3)) and capacity
                    if (keys[keyIndex] == element) {
                        resultIndex = keyIndex
                        break@search
                    }
                    matches = matches and (matches - 1)
                } else if ((controlGroup.inv() shl 6) and controlGroup and 0x8080808080808080UL.toLong() != 0L) {
                    break@search
                } else {
                    groupIndex += 8
                    index = (index + groupIndex) and capacity
                    // Leaves only the inner loop and moves on to the next probe group.
                    break
                }
            }
        }
        val foundResult = resultIndex >= 0
        if (foundResult) removeAt(resultIndex)
        return foundResult
    }

    private fun removeAt(index: Int) {
        size -= 1
        // 0xFE marks a deleted slot
        control.also {
            // Marks the slot deleted rather than empty, so later probes still pass over it to
            // reach elements stored beyond it; growthLeft is not given back.
            it[index shr 3] = it[index shr 3] and (0xFFL shl ((index and 7) shl 3)).inv() or
                    (0xFEL shl ((index and 7) shl 3))
        }
        control.also {
            // The mirrored copy is updated too, so group reads near the end agree with the slot.
            val mirroredIndex = ((index - 7) and capacity) + (capacity and 7)
            it[mirroredIndex shr 3] = it[mirroredIndex shr 3] and (0xFFL shl ((mirroredIndex and 7) shl 3)).inv() or
                    (0xFEL shl ((mirroredIndex and 7) shl 3))
        }
        // Drops the reference so the removed object is no longer held.
        keys[index] = null
    }
}
