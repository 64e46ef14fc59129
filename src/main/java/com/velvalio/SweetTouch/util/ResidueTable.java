/*
 * Maps stereocode strings to residue name keys, filling one HashMap in a static block and reading
 * it through getResidueName. Each listed code maps to a different name, and each name used as a
 * value also keys an icon in ResidueIcons, which adds UNKNOWN5 and UNKNOWN6 that this table never
 * returns.
 */
package com.velvalio.SweetTouch.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Class enabling getting names of residues basing on provided stereocode.
 *
 */
public class ResidueTable {

   /**
    * The 6-prefixed codes have five characters and the 5-prefixed codes four; lookups are exact
    * string matches.
    */
   public static final Map<String, String> residueTable = new HashMap<>();

   static {

      // D-Glucose
      residueTable.put("61212", ResidueTable.GLUCOSE);

      // D-Mannose
      residueTable.put("61211", ResidueTable.MANNOSE);

      // D-Galactose
      residueTable.put("61112", ResidueTable.GALACTOSE);

      // D-Ribose
      residueTable.put("6_222", ResidueTable.RIBOSE);

      // D-Xylose
      residueTable.put("6_212", ResidueTable.XYLOSE);

      // L-Fucose
      residueTable.put("62221", ResidueTable.FUCOSE);

      // alpha-L-Rhamnose
      residueTable.put("62122", ResidueTable.RHAMNOSE);

      // L-Arabinose
      residueTable.put("6_112", ResidueTable.ARABINOSE);

      // D-Lyxose
      residueTable.put("6_211", ResidueTable.LYXOSE);

      // D-Allose
      residueTable.put("61222", ResidueTable.ALLOSE);

      // D-Gulose
      residueTable.put("61122", ResidueTable.GULOSE);

      // L-Altrose
      residueTable.put("61221", ResidueTable.ALTROSE);

      // D-Galactofuranose
      residueTable.put("5212", ResidueTable.DGalf);

      // D-Ribofuranose
      residueTable.put("5122", ResidueTable.DRibf);

      // D-Xylofuranose
      residueTable.put("5112", ResidueTable.DXylf);

      // D-Fructose (Keto form)
      residueTable.put("5121", ResidueTable.FRUCTOSE);

   }

   /**
    * These are compile-time constants, so the static block above sees their values although it
    * comes first in the text; a non-constant initialiser here would leave that block storing null,
    * since static initialisers run in textual order.
    */
   public static final String UNKNOWN5 = "UNKNOWN5";
   public static final String UNKNOWN6 = "UNKNOWN6";
   public static final String GLUCOSE = "GLUCOSE";
   public static final String MANNOSE = "MANNOSE";
   public static final String GALACTOSE = "GALACTOSE";
   public static final String RIBOSE = "RIBOSE";
   public static final String XYLOSE = "XYLOSE";
   public static final String FUCOSE = "FUCOSE";
   public static final String RHAMNOSE = "RHAMNOSE";
   public static final String ARABINOSE = "ARABINOSE";
   public static final String LYXOSE = "LYXOSE";
   public static final String ALLOSE = "ALLOSE";
   public static final String GULOSE = "GULOSE";
   public static final String ALTROSE = "ALTROSE";
   public static final String DGalf = "DGalf";
   public static final String DRibf = "DRibf";
   public static final String DXylf = "DXylf";
   public static final String FRUCTOSE = "FRUCTOSE";

   /**
    * Returns null for any stereocode not listed, including null itself;
    * ResidueIcons.getIconForResidue turns a null name into the UNKNOWN6 icon.
    */
   public static String getResidueName(String stereocode) {

      return residueTable.get(stereocode);
   }


}
