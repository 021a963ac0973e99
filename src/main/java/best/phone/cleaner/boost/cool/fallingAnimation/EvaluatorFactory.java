package best.phone.cleaner.boost.cool.fallingAnimation;

import android.graphics.Bitmap;

/**
 * Builds the evaluator for a type code; only 1 yields a BezierEvaluator, and any other code
 * returns null.
 */
public final class EvaluatorFactory {

    public static FallingEvaluator create(int evaluatorType, int width, int height, Bitmap bitmap){
        FallingEvaluator evaluator = null;
        switch (evaluatorType){
            case 1:
                evaluator = new BezierEvaluator(width, height, bitmap);
                break;
        }
        return evaluator;
    }
}
