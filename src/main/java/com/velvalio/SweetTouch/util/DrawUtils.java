/*
 * Holds layout constants for drawing residues, linkage blocks and their connectors, plus two
 * circle helpers. getVertexCoordinates finds the k-th of n evenly spaced points around a center,
 * and getCenterCoordinates runs the same rule backwards to find the center from a known vertex.
 */
package com.velvalio.SweetTouch.util;

import android.graphics.Color;

import rajawali.math.Number3D;

public class DrawUtils {

   public static final String TAG = "DrawUtils";

   public static final String LINKAGE_BLOCK = "LINKAGE_BLOCK";

   // The size of rectangular clusters.
   public static final float BLOCK_SIZE = 0.05f;

   public static final float DISTANCE_BETWEEN_RESIDUES = 0.3f;

   // Parameters of connectors merging residues and linkage blocks.
   public static final int CONNECTOR_COLOUR = Color.DKGRAY;
   public static final float CONNECTOR_LENGTH = 0.2f;
   public static final float CONNECTOR_WIDTH = 7.0f;

   // Dimensions of sprites presenting residue images.
   public static final float IMAGE_WIDTH = 0.2f;
   public static final float IMAGE_HEIGHT = 0.2f;
   /**
    * Half of the smaller of IMAGE_WIDTH and IMAGE_HEIGHT, so 0.1 while both are 0.2.
    */
   public static final float IMAGE_RADIUS = IMAGE_WIDTH/2 > IMAGE_HEIGHT/2 ? IMAGE_HEIGHT/2 : IMAGE_WIDTH/2;

   public static final float X_BEGIN_POSITION = 0.0f;
   public static final float X_SHIFT = 0.15f; // Change the value to set the width of connectors.
   public static final float Y_BEGIN_POSITION = 0.0f;
   public static final float Y_SHIFT = 0.15f; // Change the value to set the height of connectors.

   /**
    * One DISTANCE_BETWEEN_RESIDUES step along each axis; Number3D fields are assignable, so
    * changing one of these shared objects changes it for every user.
    */
   public static final Number3D EAST    = new Number3D( DISTANCE_BETWEEN_RESIDUES,      0.0f,  0.0f);
   public static final Number3D NORTH   = new Number3D(      0.0f, DISTANCE_BETWEEN_RESIDUES,  0.0f);
   public static final Number3D WEST    = new Number3D(-DISTANCE_BETWEEN_RESIDUES,      0.0f,  0.0f);
   public static final Number3D SOUTH   = new Number3D(      0.0f,-DISTANCE_BETWEEN_RESIDUES,  0.0f);

   /**
    * Angle is pointOfInterest times 2π/numOfPt, and y subtracts the sine. With center (0,0),
    * radius 0.1, numOfPt 4 and pointOfInterest 1 the angle is π/2, x comes out near 6e-18 and is
    * clamped to 0, giving (0,-0.1). Any coordinate within 0.001 of zero becomes exactly 0.
    */
   public static Number3D getVertexCoordinates(float x_center, float y_center, float radius, int numOfPt, int pointOfInterest) {

      double section = 2.0f * Math.PI / numOfPt;
      Number3D point = new Number3D(
            (float)(x_center + radius * Math.cos(pointOfInterest * section)),
            (float)(y_center - radius * Math.sin(pointOfInterest * section)),
            0.0f
      );
      // Avoids 4.55-e12 values.
      if (Math.abs(point.x) < 0.001)
         point.x = 0.0f;
      if (Math.abs(point.y) < 0.001)
         point.y = 0.0f;
      return point;
   }

   /**
    * For the same radius, numOfPt and pointOfInterest, passing the returned center to
    * getVertexCoordinates gives back point, apart from the near-zero clamping.
    */
   public static Number3D getCenterCoordinates(Number3D point, float radius, int numOfPt, int pointOfInterest) {

      double section = 2.0f * Math.PI / numOfPt;
      Number3D center = new Number3D(
            (float)(point.x - radius * Math.cos(pointOfInterest * section)),
            (float)(point.y + radius * Math.sin(pointOfInterest * section)),
            0.0f
      );
      // Avoids 4.55-e12 values.
      if (Math.abs(center.x) < 0.001)
         center.x = 0.0f;
      if (Math.abs(center.y) < 0.001)
         center.y = 0.0f;
      return center;
   }
}
