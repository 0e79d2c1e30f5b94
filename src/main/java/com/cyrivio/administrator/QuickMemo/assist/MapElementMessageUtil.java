/*
 * Pairs a position and direction with an isRender flag. setValue passes both vectors' components
 * to setXYZ and raises the flag, while delValue only lowers it and leaves the vectors unchanged.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class MapElementMessageUtil
{
	public boolean isRender = false;
	public VertCoord position ;
	public VertCoord direction ;

	//用来渲染
	public VertCoord render_position;
	public int valueattribute;

	//初始化创造
	public MapElementMessageUtil(int valueattr)
	{
	    valueattribute = valueattr;
	    isRender = false;

	    position = new VertCoord(0, 0, 0);
	    direction = new VertCoord(0, 0, 0);

	    render_position = new VertCoord(0, 0, 0);
	}

	// การตั้งค่า
	public void setValue(VertCoord p, VertCoord d)
	{
	    isRender = true;
	    position.setXYZ(p.x,p.y,p.z);
	    direction.setXYZ(d.x,d.y,d.z);
	}

	public void delValue()
	{
	    isRender = false;
	}

}
