package com.mimebex.light.crown.photo.stickers.utils;

/**
 * Helper type held by ZoomLayout; nothing calls a member of it.
 */
public class Utils {
}
