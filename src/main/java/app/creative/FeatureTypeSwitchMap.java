/*
 * Gives FeatureType ordinals switch case numbers at class load: ColorHistogram 1,
 * BrightnessVariance 2, EdgeDetection 3.
 */
package app.creative;

import analysis.FeatureType;

// Maps enum ordinals to switch case numbers; constants missing at runtime are skipped.
public abstract class FeatureTypeSwitchMap {
    public static final int[] $SwitchMap$analysis$FeatureType;

    static {
        // Sized from values() so every ordinal has a slot; any constant not assigned below keeps
        // 0.
        int[] ordinals = new int[FeatureType.values().length];
        try {
            ordinals[FeatureType.ColorHistogram.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FeatureType.BrightnessVariance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FeatureType.EdgeDetection.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$analysis$FeatureType = ordinals;
    }
}
