/*
 * Mutable holder of x, y, z floats plus an int type code.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class ElementCoord 
{
	public float x=0,y=0,z=0;
	public int type = 10001;
	
	public ElementCoord()
	{
	    
	}
}
