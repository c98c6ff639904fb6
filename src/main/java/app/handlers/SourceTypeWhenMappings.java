package app.handlers;

import app.result.SourceType;

// Maps SourceType ordinals to the branch numbers used by switches over SourceType.
public abstract class SourceTypeWhenMappings {
   /**
    * Indexed by SourceType ordinal: the five listed constants get 1 to 5, and every other ordinal
    * stays 0. Example: SourceType.AI is not listed, so its slot keeps 0, a value that none of the
    * assignments here uses.
    */
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[SourceType.values().length];
      try {
         mapping[SourceType.STILL_WALLPAPER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[SourceType.WIDGET.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[SourceType.LIVE_WALLPAPER.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[SourceType.CONTROL.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[SourceType.ICON.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $EnumSwitchMapping$0 = mapping;
   }
}
