/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.mimebex.light.crown.photo.stickers;

public final class Manifest { 

 public static final class permission { 
    public static final String C2D_MESSAGE="com.mimebex.light.crown.photo.stickers.permission.C2D_MESSAGE"; 
 } 
}
