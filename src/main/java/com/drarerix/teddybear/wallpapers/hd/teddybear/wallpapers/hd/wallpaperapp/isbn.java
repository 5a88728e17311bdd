/*
 * Pairs an AppSettings reference with a long value, both publicly mutable.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

public class isbn{
    public AppSettings paid;
    public long wishing;
}
