/*
 * Mutable 3D point; the constructor delegates to setXYZ, so both paths assign the same way.
 */
package com.cyrivio.administrator.QuickMemo.assist;

//三维坐标
public class VertCoord
{
	public float x, y, z;

	public VertCoord(float x, float y, float z)
	{
		setXYZ(x, y, z);
	}

	public void setXYZ(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
