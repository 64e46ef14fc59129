/*
 * A mutable three-component double vector. subtract and cross return new objects, and length and
 * distanceTo are built from dot and subtract, while the public fields can be changed in place.
 */
package com.velvalio.SweetTouch.util;

import java.util.List;

/**
 * A point or direction in the molecule's space, in angstroms.
 */
public class Vector3d {

   public double x;
   public double y;
   public double z;

   public Vector3d(double x, double y, double z) {

      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Vector3d subtract(Vector3d other) {

      return new Vector3d(x - other.x, y - other.y, z - other.z);
   }

   public Vector3d cross(Vector3d other) {

      // Right-handed cross product: (1,0,0) × (0,1,0) gives (0·0 − 0·1, 0·0 − 1·0, 1·1 − 0·0) =
      // (0,0,1).
      return new Vector3d(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
   }

   public double dot(Vector3d other) {

      return x * other.x + y * other.y + z * other.z;
   }

   public double length() {

      return Math.sqrt(dot(this));
   }

   public double distanceTo(Vector3d other) {

      // Euclidean distance, the length of the difference vector.
      return subtract(other).length();
   }

   /**
    * The mean of the given points.
    */
   public static Vector3d findCentroid(List<Vector3d> points) {

      // An empty list skips the loop and yields the origin, with no division by zero.
      Vector3d centroid = new Vector3d(0, 0, 0);
      for (Vector3d point : points) {
         // Each point is divided by the count before it is added: for (0,0,0) and (2,4,6) this
         // gives 0 + 1 = 1, 0 + 2 = 2 and 0 + 3 = 3, so the mean is (1,2,3).
         centroid.x += point.x / points.size();
         centroid.y += point.y / points.size();
         centroid.z += point.z / points.size();
      }
      return centroid;
   }
}
