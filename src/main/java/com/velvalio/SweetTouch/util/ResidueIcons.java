/*
 * Builds, once, a table from residue name keys to bitmaps used as residue images, and answers
 * lookups from it. The static block decodes one drawable per name key from ResidueTable, keeps it
 * when it already measures RESIDUE_ICON_SIZE on both sides and otherwise scales it with
 * getResizedBitmap, so each residue icon stored is 256 by 256. The linkage-block image is added
 * last under DrawUtils.LINKAGE_BLOCK without that check. Callers read through getIconForResidue,
 * which falls back to the UNKNOWN6 image for names not in the table.
 */
package com.velvalio.SweetTouch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.velvalio.SweetTouch.R;
import com.velvalio.SweetTouch.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ResidueIcons {

   /**
    * Filled by the static block below; it is public and mutable, so a put from elsewhere replaces
    * an icon for every later caller. Keys are the name strings of ResidueTable plus
    * DrawUtils.LINKAGE_BLOCK.
    */
   public static final Map<String, Bitmap> iconMap = new HashMap<>();

   static {

      // UNKNOWN5
      Bitmap tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown5);
      // The first use of this class runs this block, which reaches the resources through
      // MainActivity.getContext(), so that context has to be obtainable before anything touches
      // ResidueIcons. Both sides must equal RESIDUE_ICON_SIZE to skip scaling: a 256 by 200 image
      // still goes through getResizedBitmap and comes out 256 by 256, stretched vertically.
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.UNKNOWN5, tempIcon);
      } else {
         // Each block in this section follows this pattern: the scaled copy is what goes into the
         // map, and the decoded bitmap is not stored.
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.UNKNOWN5, resizedIcon);
      }

      // UNKNOWN6
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown6);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.UNKNOWN6, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.UNKNOWN6, resizedIcon);
      }

      // GALACTOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.galactose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.GALACTOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.GALACTOSE, resizedIcon);
      }

      // GLUCOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.glucose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.GLUCOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.GLUCOSE, resizedIcon);
      }

      // MANNOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.mannose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.MANNOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.MANNOSE, resizedIcon);
      }

      // RIBOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.ribose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.RIBOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.RIBOSE, resizedIcon);
      }

      // XYLOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.xylose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.XYLOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.XYLOSE, resizedIcon);
      }

      // FUCOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown6);
      // FUCOSE, RHAMNOSE and ARABINOSE all decode the unknown6 drawable, so they show the same
      // picture as UNKNOWN6, each from a separate decode.
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.FUCOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.FUCOSE, resizedIcon);
      }

      // RHAMNOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown6);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.RHAMNOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.RHAMNOSE, resizedIcon);
      }

      // ARABINOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown6);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.ARABINOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.ARABINOSE, resizedIcon);
      }

      // LYXOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.lyxose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.LYXOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.LYXOSE, resizedIcon);
      }

      // ALLOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.allose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.ALLOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.ALLOSE, resizedIcon);
      }

      // GULOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.gulose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.GULOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.GULOSE, resizedIcon);
      }

      // ALTROSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.altrose);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.ALTROSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.ALTROSE, resizedIcon);
      }

      // DGalf
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown5);
      // DGalf, DRibf, DXylf and FRUCTOSE all decode the unknown5 drawable, so they show the same
      // picture as UNKNOWN5.
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.DGalf, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.DGalf, resizedIcon);
      }

      // DRibf
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown5);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.DRibf, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.DRibf, resizedIcon);
      }

      // DXylf
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown5);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.DXylf, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.DXylf, resizedIcon);
      }

      // FRUCTOSE
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.unknown5);
      if (Constants.RESIDUE_ICON_SIZE == tempIcon.getWidth() && Constants.RESIDUE_ICON_SIZE == tempIcon.getHeight()) {
         iconMap.put(ResidueTable.FRUCTOSE, tempIcon);
      } else {
         Bitmap resizedIcon = getResizedBitmap(tempIcon, Constants.RESIDUE_ICON_SIZE, Constants.RESIDUE_ICON_SIZE);
         iconMap.put(ResidueTable.FRUCTOSE, resizedIcon);
      }

      // LINKAGE_BLOCK
      tempIcon = BitmapFactory.decodeResource(MainActivity.getContext().getResources(), R.drawable.linkageblock);
      // Unlike the residue entries, the linkage-block image is stored at whatever size the
      // drawable decodes to, with no comparison against RESIDUE_ICON_SIZE and no scaling;
      // getIconForResidue(DrawUtils.LINKAGE_BLOCK) returns it like any other key.
      iconMap.put(DrawUtils.LINKAGE_BLOCK, tempIcon);

   }

   /**
    * Keys match exactly, so any difference in case or spelling misses. The bitmap returned is the
    * one held in iconMap, so drawing into it changes what every later caller gets.
    */
   public static Bitmap getIconForResidue(String residueName) {

      Bitmap icon = iconMap.get(residueName);
      if (null != icon) {
         return icon;
      } else {
         // Any miss lands here, including a null name or a raw stereocode such as "61212" passed
         // instead of its name from ResidueTable.getResidueName; the result is null only if the
         // UNKNOWN6 entry has been removed from the map.
         return iconMap.get(ResidueTable.UNKNOWN6);
      }
   }

   /**
    * Scales bm to newWidth by newHeight with separate x and y factors, so aspect ratio is not
    * kept: a 128 by 512 source gets factors 2.0 and 0.5 and comes out 256 by 256. Height comes
    * before width in the parameters; the static block passes the same value for both, so the order
    * does not matter there.
    */
   public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

      int width = bm.getWidth();
      int height = bm.getHeight();
      // The float cast makes the division real: in integer arithmetic 256/300 would be 0 and the
      // scale would collapse the bitmap.
      float scaleWidth = ((float) newWidth) / width;
      float scaleHeight = ((float) newHeight) / height;

      // createBitmap below applies this matrix over the whole source rectangle and, with filter
      // false, samples without smoothing, so enlarged icons keep hard pixel edges.
      Matrix matrix = new Matrix();
      matrix.postScale(scaleWidth, scaleHeight);

      // Recreate the new Bitmap
      Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

      return resizedBitmap;
   }

}
