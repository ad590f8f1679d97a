/*
 * Creates one instance at class load and returns it from getInstance.
 */
package com.fentelio.findmate.imageutil;

public final class SharedInstance {
   private static SharedInstance instance = new SharedInstance();

   public static SharedInstance getInstance() {
      return instance;
   }
}
