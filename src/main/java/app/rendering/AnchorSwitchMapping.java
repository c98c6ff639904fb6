/*
 * Builds a lookup table, indexed by Anchor ordinal, that turns each anchor into a fixed case
 * number from 1 to 8 so a switch can run on plain ints. It is filled once when the class loads and
 * read through the public static field.
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

public abstract class AnchorSwitchMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the whole enum so any ordinal is a valid index; constants not set below keep 0,
        // which matches no case.
        int[] mapping = new int[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.values().length];
        try {
            // A missing constant throws NoSuchFieldError and is skipped, leaving its slot 0 rather
            // than failing class loading; e.g. ANCHOR_TOP's slot holds 4 whatever its ordinal.
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_WIDTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_RIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_BOTTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
