/*
 * Maps an atom's element symbol to a colour and two radii. Each getter calls find and reads one
 * field of the constant it returns. find scans the enum for a constant whose name equals the
 * symbol, ignoring case, and any symbol that matches none gets DEFAULT.
 */
package com.velvalio.SweetTouch.util;

import android.graphics.Color;

import com.velvalio.SweetTouch.elements.Atom;

/**
 * CPK colours, covalent radii and van der Waals radii (in angstroms) of the elements met in
 * biomolecules. An element not listed gets DEFAULT's values.
 */
public class PeriodicTable {

   /**
    * The constant names serve as element symbols, upper-case, so "Cl", "CL" and "cl" all match CL.
    */
   private enum Element {

      H(Color.rgb(255, 255, 255), 0.31f, 1.20f),
      C(Color.rgb(144, 144, 144), 0.76f, 1.70f),
      N(Color.rgb(48, 80, 248), 0.71f, 1.55f),
      O(Color.rgb(255, 13, 13), 0.66f, 1.52f),
      F(Color.rgb(144, 224, 80), 0.57f, 1.47f),
      P(Color.rgb(255, 128, 0), 1.07f, 1.80f),
      S(Color.rgb(255, 255, 48), 1.05f, 1.80f),
      CL(Color.rgb(31, 240, 31), 1.02f, 1.75f),
      BR(Color.rgb(166, 41, 41), 1.20f, 1.85f),
      I(Color.rgb(148, 0, 148), 1.39f, 1.98f),
      DEFAULT(Color.rgb(255, 20, 147), 0.77f, 1.70f);

      private final int colour;
      private final float covalentRadius;
      private final float vdwRadius;

      Element(int colour, float covalentRadius, float vdwRadius) {

         this.colour = colour;
         this.covalentRadius = covalentRadius;
         this.vdwRadius = vdwRadius;
      }
   }

   private static Element find(Atom atom) {

      // This is a linear scan over about a dozen constants on every lookup, and values() returns a
      // new array each time.
      for (Element element : Element.values()) {
         // String.equalsIgnoreCase returns false for null, so an atom whose element is null falls
         // through to DEFAULT. An element written "default" would also match DEFAULT by name.
         if (element.name().equalsIgnoreCase(atom.getElement())) {
            return element;
         }
      }
      return Element.DEFAULT;
   }

   public static int getColour(Atom atom) {

      return find(atom).colour;
   }

   public static float getCovalentRadius(Atom atom) {

      return find(atom).covalentRadius;
   }

   public static float getVdwRadius(Atom atom) {

      return find(atom).vdwRadius;
   }
}
