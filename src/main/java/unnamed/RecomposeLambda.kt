/*
 * Runs one frame of recomposition for a Recomposer: if work is pending it first advances the
 * animation clock for the frame time, then drains invalidations into buffer, composes each entry,
 * and keeps gathering newly invalidated compositions until buffer and recomposeBuffer are both
 * empty. Composition results are applied, entries in abandonedComposeBuffer are released, and
 * everything in applyBuffer is detached before the Recomposer is notified. The buffers are passed
 * in and reused, so the success path leaves them empty, and any exception hands them all to
 * DeviceStateCollector.recover and ends the frame early.
 */
package unnamed

import android.os.Trace
import kotlin.jvm.internal.Lambda

class RecomposeLambda(val value: Recomposer, val modifiedValues: RecomposeLambda2, val composedSet: RecomposeLambda2, val buffer: MutableList<Any>, val recomposeBuffer: MutableList<Any>, val abandonedComposeBuffer: RecomposeLambda2, val changeBuffer: MutableList<Any>, val applyBuffer: RecomposeLambda2, val changedValues: MutableSet<Any>) : Lambda<Any>(1), Function1<Any?, Any> {

	override fun invoke(invokable: Any?): Any {
		val t : Long = (invokable as Number).toLong()
		val registry : Recomposer = value
		// Pending work is only checked under the lock; the clock step itself runs outside it.
		val hasWork = synchronized(registry.lock) {
			registry.hasPendingWork()
		}

		if (hasWork) {
			Trace.beginSection("Recomposer:animation")

			try {
				registry.clock.onFrame(t)
				// The global snapshot is advanced only when its recorded set holds entries.
				val hasChanges = synchronized(SnapshotController.lock) {
					(SnapshotController.currentGlobal.get() as SnapshotThreadState).snapshotSet?.isNotEmpty() == true
				}

				if (hasChanges) {
					SnapshotController.advanceGlobal()
				}
			} finally {
				Trace.endSection()
			}
		}

		Trace.beginSection("Recomposer:recompose")

		try {
			Recomposer.prepare(registry)

			synchronized(registry.lock) {
				val invalidations:ObjectHashSet = registry.invalidations
				for(index in 0 until invalidations.count) {
					this.buffer.add(invalidations.items[index] as Any)
				}
				registry.invalidations.clear()
			}
			modifiedValues.clear()
			composedSet.clear()

			// Each pass composes buffer, then gathers compositions invalidated meanwhile;
			// recomposeBuffer is drained only on a pass that leaves buffer empty.
			while(this.buffer.isNotEmpty() || this.recomposeBuffer.isNotEmpty()) {
				try {
					val size = this.buffer.size
					for(index in 0 until size) {
						val composition = this.buffer[index]
						val composed = Recomposer.composeNode(registry, composition, modifiedValues)
						if (composed != null) {
							this.changeBuffer.add(composed)
						}

						// composedSet marks compositions already composed this frame, so later
						// passes do not queue them again.
						composedSet.add(composition)
					}
				} catch (exception: Exception) {
					// On failure the error is reported, all buffers go to recover and the frame
					// ends; the outer finally still closes the trace section.
					Recomposer.reportError(registry, exception, true, 2)
					DeviceStateCollector.recover(registry, this.buffer, this.recomposeBuffer, this.changeBuffer, this.abandonedComposeBuffer, this.applyBuffer, modifiedValues, composedSet)
					return Unit
				} finally {
					this.buffer.clear()
				}

				// Invalidations are re-examined only if composing modified values or new
				// invalidations arrived.
				if (modifiedValues.isNotEmpty() || registry.invalidations.isNotEmpty()) {
					synchronized(registry.lock) {
						val invalidated = registry.collectInvalidated()
						val invalidatedCount = invalidated.size
						for(index in 0 until invalidatedCount) {
							val composition = invalidated[index]
							if (!composedSet.contains(composition)) {
								val node = composition as ComposeNodeWithLifecycle
								if (node.needsRecompose(this.changedValues)) {
									this.buffer.add(node)
								}
							}
						}

						// move still pending invalidations into the buffer and compact the rest
						val invalidations = registry.invalidations
						// Compaction example: count 3 with items A, B, C where only B is still
						// pending moves B to buffer with removed 1, shifts C to index 1, and gives
						// newCount 2 with slot 2 cleared.
						val count = invalidations.count
						var removed = 0
						for(index in 0 until count) {
							val item = invalidations.items[index] as Any
							if (!composedSet.contains(item) && !this.buffer.contains(item)) {
								this.buffer.add(item)
								removed++
							} else if (removed > 0) {
								invalidations.items[index - removed] = invalidations.items[index]
							}
						}
						val newCount = count - removed
						ArrayFill.clearRange(invalidations.items, newCount, count)
						invalidations.count = newCount
					}
				}

				if (this.buffer.isEmpty()) {
					try {
						DeviceStateCollector.collect(this.recomposeBuffer, registry)

						while(this.recomposeBuffer.isNotEmpty()) {
							val iterable = registry.dispatch(
								this.recomposeBuffer,
								modifiedValues
							) as Iterable<Any?>

							for (element in iterable) {
								// Each dispatched element is stored in abandonedComposeBuffer at
								// the slot findInsertIndex returns.
								val insertIndex = abandonedComposeBuffer.findInsertIndex(element)
								abandonedComposeBuffer.elements[insertIndex] = element
							}

							// The loop ends once collect leaves recomposeBuffer empty.
							DeviceStateCollector.collect(this.recomposeBuffer, registry)
						}
					} catch (exception: Exception) {
						Recomposer.reportError(registry, exception, true, 2)
						DeviceStateCollector.recover(registry, this.buffer, this.recomposeBuffer, this.changeBuffer, this.abandonedComposeBuffer, this.applyBuffer, modifiedValues, composedSet)
						return Unit
					}
				}
			}

			if (this.changeBuffer.isNotEmpty()) {
				try {
					// Changed compositions are copied into applyBuffer before applyAll runs, so if
					// applying throws partway, every one of them is still passed to recover.
					val size = this.changeBuffer.size
					for(index in 0 until size) {
						this.applyBuffer.add(this.changeBuffer[index])
					}

					val size1 = this.changeBuffer.size
					for(index in 0 until size1) {
						(this.changeBuffer[index] as ComposeNodeWithLifecycle).applyAll()
					}
				} catch (exception: Exception) {
					Recomposer.reportError(registry, exception, false, 6)
					DeviceStateCollector.recover(registry, this.buffer, this.recomposeBuffer, this.changeBuffer, this.abandonedComposeBuffer, this.applyBuffer, modifiedValues, composedSet)
					return Unit
				} finally {
					this.changeBuffer.clear()
				}
			}

			if (this.abandonedComposeBuffer.isNotEmpty()) {
				try {
					this.applyBuffer.addAll(this.abandonedComposeBuffer)

					val elements = this.abandonedComposeBuffer.elements
					val metadata = this.abandonedComposeBuffer.metadata
					// metadata packs eight one-byte slot markers per Long; lastGroup,
					// metadata.size minus 2, is the index of the final group scanned.
					val lastGroup = metadata.size - 2
					if (lastGroup >= 0) {
						var group = 0
						while (true) {
							var slots = metadata[group]
							// groups holding no occupied slot are skipped
							if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
								// Yields 8 for every group before lastGroup and 7 for lastGroup
								// itself: there the difference 0 inverts to -1, whose top bit
								// shifted down gives 1.
								val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
								for (slot in 0 until slotCount) {
									// A marker byte below 128, with its top bit clear, means the
									// slot holds an element.
									if ((slots and 0xffL) < 128L) {
										(elements[(group shl 3) + slot] as ComposeNodeWithLifecycle).release()
									}
									slots = slots shr 8
								}
								// Only lastGroup scans fewer than 8 slots, so this ends the scan.
								if (slotCount != 8) {
									break
								}
							}
							if (group == lastGroup) {
								break
							}
							group++
						}
					}
				} catch (exception: Exception) {
					Recomposer.reportError(registry, exception, false, 6)
					DeviceStateCollector.recover(registry, this.buffer, this.recomposeBuffer, this.changeBuffer, this.abandonedComposeBuffer, this.applyBuffer, modifiedValues, composedSet)
					return Unit
				} finally {
					this.abandonedComposeBuffer.clear()
				}
			}

			if (this.applyBuffer.isNotEmpty()) {
				try {
					val elements = this.applyBuffer.elements
					val metadata = this.applyBuffer.metadata
					val lastGroup = metadata.size - 2
					if (lastGroup >= 0) {
						var group = 0
						while (true) {
							var slots = metadata[group]
							// groups holding no occupied slot are skipped
							if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
								// Same slot scan as above, here detaching each stored element of
								// applyBuffer.
								val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
								for (slot in 0 until slotCount) {
									if ((slots and 0xffL) < 128L) {
										(elements[(group shl 3) + slot] as ComposeNodeWithLifecycle).detach()
									}
									slots = slots shr 8
								}
								if (slotCount != 8) {
									break
								}
							}
							if (group == lastGroup) {
								break
							}
							group++
						}
					}
				} catch (exception: Exception) {
					Recomposer.reportError(registry, exception, false, 6)
					DeviceStateCollector.recover(registry, this.buffer, this.recomposeBuffer, this.changeBuffer, this.abandonedComposeBuffer, this.applyBuffer, modifiedValues, composedSet)
					return Unit
				} finally {
					this.applyBuffer.clear()
				}
			}

			// The Recomposer is notified under its lock only after all changes are applied and
			// detached.
			synchronized(registry.lock) {
				registry.notifyApplied()
			}

			SnapshotController.currentSnapshot().notifyInitialized()

			// Per-frame sets and the current scope are reset so the next frame starts empty.
			composedSet.clear()
			modifiedValues.clear()
			registry.currentScope = null

			return Unit
		} finally {
			Trace.endSection()
		}
	}
}
