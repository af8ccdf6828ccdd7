package unnamed

import android.graphics.Matrix

/**
 * Caches a transform matrix(as a [FloatArray]), its inverse(as a [FloatArray]) and whether or not
 * this matrix has an inverse matrix(mathematically, it's a transform matrix with a non-zero
 * determinant). If there is an internal state change, caller must invalidate the cache by
 * calling [invalidate].
 */
internal class MatrixTransformCache {

    private var matrixFunction: Any? = null

    private var androidMatrix: Any? = null

    private var previousMatrix: Any? = null

    private var matrixValues: Any? = null

    private var inverseMatrix: Any? = null

    private var matrixDirty = false

    private var inverseDirty = false

    private var inverseValid = false

    /**
     * Starts dirty so the first read computes both the matrix and its inverse.
     */
    constructor(matrixFunction: (Any?, Matrix) -> Unit) {
        this.matrixFunction = matrixFunction
        matrixDirty = true
        inverseDirty = true
        inverseValid = true
    }

    /**
     * Leaves matrixFunction null, so getMatrix throws once the matrix is dirty.
     */
    constructor() {
        previousMatrix = InitialEntry.DEFAULT
        matrixValues = InitialPayload.DEFAULT
    }

    constructor(variant: Int)

    /**
     * Returns the inverse of the matrix, if the inverse is known to exist, or null otherwise.
     */
    fun getInverseMatrix(param: Any?): FloatArray? {
        // Inverse values are allocated on first use and reused afterwards.
        val result = inverseMatrix as FloatArray? ?: createMatrixValues().also { inverseMatrix = it }
        if (inverseDirty) {
            // Reads the matrix through getMatrix so a dirty matrix is recomputed before it is
            // inverted.
            inverseValid = invertMatrixValues(getMatrix(param), result)
            inverseDirty = false
        }
        return if (inverseValid) result else null
    }

    /**
     * Returns the cached matrix. This matrix cannot be modified.
     */
    fun getMatrix(context: Any?): FloatArray {
        val result = matrixValues as FloatArray? ?: createMatrixValues().also { matrixValues = it }

        if (!matrixDirty) {
            return result
        }

        val matrix = androidMatrix as Matrix? ?: Matrix().also { androidMatrix = it }
        @Suppress("UNCHECKED_CAST")
        (matrixFunction as (Any?, Matrix) -> Unit).invoke(context, matrix)
        val previous = previousMatrix as Matrix?
        if (previous == null || matrix != previous) {
            copyMatrixValues(matrix, result)
            // Swap the two matrices so the next computation reuses the older one.
            androidMatrix = previous
            previousMatrix = matrix
        }
        matrixDirty = false
        return result
    }

    /**
     * Both flags are set so the next inverse read also recomputes the matrix.
     */
    fun invalidate() {
        matrixDirty = true
        inverseDirty = true
    }
}
