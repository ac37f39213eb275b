/*
 * Static helpers for decimal rounding and vector distance.
 */
package dalbeVik.var;

public class Utility {
    public static float approx(float number, int digits){
        return (float) approx((double) number, digits);
    }

    public static double approx(double number, int digits){
        // For 3.14159 with 2 digits: 314.159 rounds to 314, then /100 gives 3.14.
        double power = Math.pow(10, digits);
        number *= power;
        return Math.round(number) / power;
    }

    public static float getEuclideanDistance(float[] firstVector, float[] secondVector){
        float res = 0;
        // Iterates over firstVector's length, so secondVector must be at least as long.
        for (int i = 0; i < firstVector.length; i++)
            res += Math.pow(firstVector[i] - secondVector[i], 2.0f);
        return (float) Math.sqrt(res);
    }
}
