/*
 * Holds an axis-aligned rectangle as two float corner points.
 */
package com.cyrivio.administrator.QuickMemo.assist;

//矩形区域：左上角(x1,y1)与右下角(x2,y2)
public class AreaCoord
{
	public float x1, y1, x2, y2;

	public AreaCoord(float x1, float y1, float x2, float y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
