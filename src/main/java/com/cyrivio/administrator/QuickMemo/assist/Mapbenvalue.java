/*
 * Plain holder for an x/z bounding range and a 2D grid of face IDs.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class Mapbenvalue
{
    public float minx = 0.0f;
    public float maxx = 0.0f;
    public float minz = 0.0f;
    public float maxz = 0.0f;
    public int[][] linfaceID = null;
}
