// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not serve: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    /** Blends each ARGB channel linearly from startValue (fraction 0) to endValue (fraction 1). */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >> shift) & 0xff;
            int end = (endValue >> shift) & 0xff;
            result |= ((int) (start + (end - start) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
