package com.velvalio.SweetTouch.util;

import android.graphics.Color;

import java.util.List;

public class Constants {

   /**
    * Encapsulates several types of ring conformers.
    *
    */
   public static class RingColouring {

      // Contains coordinates describing position of RefPoints of six-membered rings.
      public static float[][] sixRings = {
            {  0.0F      ,   0.0F     ,   0.0F     }, // 0 - "mid" conformation
            {-35.26F     , -35.26F    , -35.26F    }, // 1
            { 35.26F     ,  35.26F    ,  35.26F    }, // 2
            {-35.26F     ,  74.2F     , -35.26F    }, // 3
            { 35.26F     , -74.2F     ,  35.26F    }, // 4
            { 74.2F      , -35.26F    , -35.26F    }, // 5
            {-74.2F      ,  35.26F    ,  35.26F    }, // 6
            {-35.26F     , -35.26F    ,  74.2F     }, // 7
            { 35.26F     ,  35.26F    , -74.2F     }, // 8
            {-42.16F     ,   9.07F    , -17.83F    }, // 9
            { 42.16F     ,  -9.07F    ,  17.83F    }, // 10
            { 42.16F     ,  17.83F    ,  -9.06F    }, // 11
            {-42.16F     , -17.83F    ,   9.06F    }, // 12
            {-17.83F     , -42.16F    ,   9.07F    }, // 13
            { 17.83F     ,  42.16F    ,  -9.07F    }, // 14
            { -9.07F     ,  42.16F    ,  17.83F    }, // 15
            {  9.07F     , -42.16F    , -17.83F    }, // 16
            {  9.07F     , -17.83F    , -42.16F    }, // 17
            { -9.07F     ,  17.83F    ,  42.16F    }, // 18
            { 17.83F     ,  -9.07F    ,  42.16F    }, // 19
            {-17.83F     ,   9.07F    , -42.16F    }, // 20
            {  0.0F      ,  50.84F    , -50.84F    }, // 21
            {  0.0F      , -50.48F    ,  50.48F    }, // 22
            { 50.84F     , -50.84F    ,   0.0F     }, // 23
            {-50.48F     ,  50.48F    ,   0.0F     }, // 24
            {-50.48F     ,   0.0F     ,  50.48F    }, // 25
            { 50.48F     ,   0.0F     , -50.48F    }, // 26
            {-35.26F     ,  17.37F    , -35.26F    }, // 27
            { 35.26F     , -17.37F    ,  35.26F    }, // 28
            { 46.86F     ,   0.0F     ,   0.0F     }, // 29
            {-46.86F     ,   0.0F     ,   0.0F     }, // 30
            {-35.26F     , -35.26F    ,  17.37F    }, // 31
            { 35.26F     ,  35.26F    , -17.37F    }, // 32
            {  0.0F      ,  46.86F    ,   0.0F     }, // 33
            {  0.0F      , -46.86F    ,   0.0F     }, // 34
            { 17.37F     , -35.26F    , -35.26F    }, // 35
            {-17.37F     ,  35.26F    ,  35.26F    }, // 36
            {  0.0F      ,   0.0F     ,  46.86F    }, // 37
            {  0.0F      ,   0.0F     , -46.86F    }, // 38
      };

      // Contains coordinates describing position of RefPoints of five-membered rings.
      public static float[][] fiveRings = {
            {  0.0F      ,   0.0F     }, // 0 - "mid" conformation
            {-13.1F      , -33.89F    }, // 1
            {-42.16F     ,  13.21F    }, // 2
            { 34.5F      , -34.5F     }, // 3
            {-13.21F     ,  42.16F    }, // 4
            { 33.89F     ,  13.11F    }, // 5
            { 13.1F      ,  33.89F    }, // 6
            { 42.16F     , -13.21F    }, // 7
            {-34.5F      ,  34.5F     }, // 8
            { 13.21F     , -42.16F    }, // 9
            {-33.89F     , -13.11F    }, // 10
            {-24.88F     ,  40.0F     }, // 11
            {  0.0F      , -39.9F     }, // 12
            { 24.5F      ,  24.5F     }, // 13
            {-39.5F      ,   0.0F     }, // 14
            { 39.5F      , -24.9F     }, // 15
            { 24.88F     , -40.0F     }, // 16
            {  0.0F      ,  39.9F     }, // 17
            {-24.5F      , -24.5F     }, // 18
            { 39.5F      ,   0.0F     }, // 19
            {-39.5F      ,  24.9F     }, // 20
      };

      /**
       * Each constant carries its colour as {alpha, red, green, blue}, the order Color.argb takes.
       */
      public enum RingType {

         PLANAR(new int[]{255, 255, 0, 0}),
         CHAIR(new int[]{255, 0, 255, 0}),
         BOAT(new int[]{255, 0, 0, 255}),
         HALF_CHAIR(new int[]{255, 154, 50, 205}),
         SKEW_BOAT(new int[]{255, 255, 127, 0}),
         RING6_ENVELOPE(new int[]{255, 255, 255, 0}),
         RING5_TWIST(new int[]{255, 255, 20, 147}),
         RING5_ENVELOPE(new int[]{255, 135, 206, 250}),
         RING7(new int[]{255, 139, 69, 19}),
         DEFAULT(new int[]{255, 192, 192, 192});

         private int colour;
         private int[] argb;

         /**
          * The array is copied so the enum's own values stay fixed; getArgb hands out clones for
          * the same reason.
          */
         RingType(int[] argb) {

            this.colour = Color.argb(argb[0], argb[1], argb[2], argb[3]);
            this.argb = new int[argb.length];
            for (int i = 0; i < this.argb.length; i++) {
               this.argb[i] = argb[i];
            }
         }

         public int getColour() {

            return colour;
         }

         /**
          * Passes a clone because lightenColour overwrites the array it is given. Passing argb
          * itself would lighten the stored values again on every call.
          */
         public int getLightenedColour() {

            return lightenColour(argb.clone());
         }

         public int[] getArgb() {

            return argb.clone();
         }

      }

      /**
       * Finds the nearest of the 39 sixRings entries by squared distance over the first three
       * angles and returns its index, negated when any angle lies 15 or more from that entry.
       * Example: angles (-35.26, -35.26, -10) are nearest entry 1, but the third differs by 25.26,
       * so -1 is returned. Entry 0 yields 0 in both cases.
       */
      public static int sixRingPosition(List<Double> angles) {

         int pos = -1;
         float range = 15;
         float diff;
         // Start value for the minimum search. If no entry comes within a squared distance of
         // 100000, pos stays -1 and the lookup below throws ArrayIndexOutOfBoundsException.
         float sum = 100000;
         // The strict diff < sum keeps the lower index on ties.
         for (int i = 0; i < sixRings.length; i ++) {
            diff = (float)(
               Math.pow(angles.get(0) - sixRings[i][0], 2) +
                  Math.pow(angles.get(1) - sixRings[i][1], 2) +
                  Math.pow(angles.get(2) - sixRings[i][2], 2)
            );
            if (diff < sum) {
               sum = diff;
               pos = i;
            }
         }
         // Each angle must lie strictly inside (entry - 15, entry + 15); being the nearest entry
         // alone is not enough.
         if (sixRings[pos][0] - range < angles.get(0) && angles.get(0) < sixRings[pos][0] + range
               && sixRings[pos][1] - range < angles.get(1) && angles.get(1) < sixRings[pos][1] + range
               && sixRings[pos][2] - range < angles.get(2) && angles.get(2) < sixRings[pos][2] + range)
            return pos;
         else
            return pos * (-1);
      }

      /**
       * Finds the nearest of the 21 fiveRings entries by squared distance over the first two
       * angles and returns its index, negated when any angle lies 10 or more from that entry, as
       * sixRingPosition does.
       */
      public static int fiveRingPosition(List<Double> angles) {

         int pos = -1;
         float range = 10;
         float diff;
         float sum = 100000;
         for (int i = 0; i < fiveRings.length; i ++) {
            diff = (float)(
               Math.pow(angles.get(0) - fiveRings[i][0], 2) +
                  Math.pow(angles.get(1) - fiveRings[i][1], 2)
            );
            if (diff < sum) {
               sum = diff;
               pos = i;
            }
         }
         if (fiveRings[pos][0] - range < angles.get(0) && angles.get(0) < fiveRings[pos][0] + range
               && fiveRings[pos][1] - range < angles.get(1) && angles.get(1) < fiveRings[pos][1] + range)
            return pos;
         else
            return pos * (-1);
      }

      /**
       * Returns lighter version of colour.
       * @param argb array in which four members are alpha, red, green and blue.
       * @return lightened colour used by OpenGL.
       */
      public static int lightenColour(int[] argb) {

         // Moves each of red, green and blue (argb[1..3]) 40% of the way to 255 and leaves alpha
         // (argb[0]) unchanged; the array passed in is overwritten. The product is taken before
         // dividing, so integer division truncates once: 135 becomes 135 + 120*4/10 = 183, and
         // 255 stays 255.
         argb[1] = argb[1] + (255 - argb[1]) * 4/10;
         argb[2] = argb[2] + (255 - argb[2]) * 4/10;
         argb[3] = argb[3] + (255 - argb[3]) * 4/10;

         return Color.argb(argb[0], argb[1], argb[2], argb[3]);
      }
   }

   // Text name of default pdb file.
   public static final String DEFAULT_PDB = "maltose.pdb";

   // Directory where pdb file is downloaded.
   public static final String DEFAULT_DIRECTORY = "/storage/emulated/0/Sweet Touch";

   // Start location of data downloading.
   public static final String PATH_TO_ONLINE_PDB_PREFIX = "http://cactus.nci.nih.gov/chemical/structure/";

   // End location of data downloading
   public static final String PATH_TO_ONLINE_PDB_SUFFIX = "/file?format=pdb&get3d=true";

   // Value of request code for intent starting file explorer.
   public final static int FILE_REQUEST_PATH = 0;

   // Definition of constants between minimum and maximum scale.
   public static final float INITIAL_SCALE = 1.0f;
   public static final float MIN_SCALE = 0.4f;
   public static final float MAX_SCALE = 2.5f;

   /**
    * Side, in pixels, that every residue icon except the linkage block is scaled to in
    * ResidueIcons.
    */
   public static final int RESIDUE_ICON_SIZE = 256;
}
