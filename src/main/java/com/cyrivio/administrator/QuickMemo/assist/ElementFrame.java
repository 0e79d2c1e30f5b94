/*
 * Wraps one int array whose length the constructor fixes, initially all zeros.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class ElementFrame 
{
	//draw专用要素
	public int ElementFrame_star_end[];

	public ElementFrame(int star_end_length)
	{
		//init array
		ElementFrame_star_end = new int[star_end_length];
	}
}
