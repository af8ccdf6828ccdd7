/*
 * Animator evaluator that builds each frame's matrix from two 3x3 matrices, entry by entry through
 * MathOps.interpolate. It stores the current fraction on the target and returns one reused Matrix.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public final MatrixTarget target;
    public final float[] startValues;
    public final float[] endValues;
    public final Matrix tempMatrix;

    public MatrixEvaluator(MatrixTarget target) {
        this.target = target;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.tempMatrix = new Matrix();
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix matrixA = (Matrix) startValue;
        Matrix matrixB = (Matrix) endValue;
        MatrixTarget target = this.target;
        // target.p is overwritten on every evaluation, before any values are computed.
        target.p = fraction;
        matrixA.getValues(this.startValues);
        matrixB.getValues(this.endValues);
        for (int i = 0; i < 9; i++) {
            float end = this.endValues[i];
            float start = this.startValues[i];
            // The result overwrites endValues in place; each slot is read before it is written.
            this.endValues[i] = MathOps.interpolate(end, start, fraction, start);
        }
        this.tempMatrix.setValues(this.endValues);
        // The same Matrix instance comes back on every call, so a caller that keeps it sees it
        // change on the next evaluation.
        return this.tempMatrix;
    }
}
