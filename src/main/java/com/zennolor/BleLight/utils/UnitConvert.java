/*
 * Converts between four scales: a 0–65535 raw level, a 0–100 percent, an output value from
 * minOutput to maxOutput, and colour temperature in 50 K steps from minKelvin to maxKelvin. All
 * methods read the public static bounds at call time, so changing a bound changes every
 * conversion. The conversions that use String.format "%.0f" round half up, while the casts
 * truncate.
 */
package com.zennolor.BleLight.utils;

import java.io.Serializable;

public final class UnitConvert {
    /**
     * Mutable bounds. With the defaults the output span is 19200 and the Kelvin span is 3800,
     * which is 76 steps of 50 K.
     */
    public static int minOutput = 800;
    public static int maxOutput = 20000;
    public static int minKelvin = 2700;
    public static int maxKelvin = 6500;
    
    public static class TemperatureInfo implements Serializable {
        public int tempValue = 0;
        /**
         * Starts at the default minOutput value.
         */
        public int setValue = 800;
        public int percentValue = 0;
    }
    
    public static int stepToKelvin(int step){
        // Step 10 gives 10 × 50 + 2700 = 3200 K.
        return step * 50 + minKelvin;
    }
    public static int rawToPercent(int rawValue){
        // Integer division truncates: 32768 gives 50.
        return rawValue * 100 / 65535;
    }

    public static int percentToRaw(int percentValue){
        // Rounds up: 50 gives ceil(32767.5) = 32768, so the round trip through rawToPercent gives
        // 50 again.
        return (int) Math.ceil((double)percentValue * 65535 / 100);
    }
    public static int percentToTempStep(int percentValue)
    {
        double value = (maxKelvin - minKelvin) * percentValue / 100.0;
        // 50 % gives 1900 K, and 1900 / 50 is 38 steps. A step that falls on .5 rounds up.
        return Integer.parseInt(String.format("%.0f",  value / 50));
    }
    public static int percentToOutput(int percentValue){
        // Values above 100 are capped at 100; 50 gives 800 + 9600 = 10400.
        if (percentValue > 100) percentValue = 100;
        return minOutput + ((maxOutput - minOutput) * percentValue / 100);
    }
    public static int snapKelvin(int percentValue)
    {
        double value = (maxKelvin - minKelvin) * percentValue / 100.0;
        // Same rounding as percentToTempStep, converted back to Kelvin: 50 % gives 38 × 50 + 2700
        // = 4600 K.
        return Integer.parseInt(String.format("%.0f",  value / 50)) * 50 + minKelvin;
    }
    public static int tempOffsetToOutput(int tempOffset){
        // The offset is clamped to 0..3800 before scaling; 1900 gives 0.5, so the output is 10400.
        if(tempOffset < 0) tempOffset = 0;
        if(tempOffset > (maxKelvin - minKelvin)) tempOffset = (maxKelvin - minKelvin);
        double percent = ((double)tempOffset * 100 / (maxKelvin - minKelvin)) / 100;
        return Integer.parseInt(String.format("%.0f", minOutput + ((maxOutput - minOutput) * percent)));
    }
    public static int kelvinToPercent(int kelvinValue){
        // The given value is divided by the 3800 K span without subtracting minKelvin: 1900 gives
        // 50, and 2700 gives 71.
        return Integer.parseInt(String.format("%.0f", (kelvinValue * 1.0d / (maxKelvin - minKelvin)) * 100));
    }
    public static int outputToPercent(int outValue){
        if (outValue < minOutput) outValue = minOutput;
        if (outValue > maxOutput) outValue = maxOutput;
        double rawValue = (outValue - minOutput) * 1.0d / (maxOutput - minOutput);
        // Clamped to the output range first, so 10400 gives 50 and any value below 800 gives 0.
        return Integer.parseInt(String.format("%.0f", (rawValue) * 100));
    }
    public static int outputToTempStep(int outValue){
        if (outValue < minOutput) outValue = minOutput;
        if (outValue > maxOutput) outValue = maxOutput;
        double percent = ((double)(outValue - minOutput) * 100 / (maxOutput - minOutput)) / 100;
        // The step count is truncated, not rounded: 10400 gives 38, while 10399 gives 37.
        return (int)((maxKelvin - minKelvin) * percent / 50);
    }

    public static int rawToPercentRounded(int rawValue){
        // Adding 2 lets values just below a step reach it: 65533 gives 100, while rawToPercent
        // gives 99.
        return (int) ((double)(rawValue + 2) * 100 / 65535);
    }

    public static int percentToRawExact(int percentValue){
        // Truncates where percentToRaw rounds up: 50 gives 32767.
        return (int) ((double)percentValue * 65535 / 100);
    }
}
