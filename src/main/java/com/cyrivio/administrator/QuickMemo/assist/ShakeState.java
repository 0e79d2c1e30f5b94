/*
 * Holds two shake patterns and a one-shot request flag. clearShake marks the state as played and
 * resets it, and only after that can addShake pick a new pattern.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class ShakeState {
    public int shakeID;
    public long shake[][];
    public boolean isPlayed;
    public int shake_num;
    public int shake_count;
    public int shake_max_count;
    public ShakeState()
    {
        isPlayed=false;
        shakeID=0;
        shake=new long[][]
                {
                        {0, 50, 50, 200},
                        {0, 200, 30, 500}
                };
        shake_num=1;
        shake_count=0;
        shake_max_count=3000;
    }
    /**
     * Acts only when shake_count is 0 and isPlayed is true; with shake_num at 1, addShake(1) falls
     * back to ID 0.
     */
    public void addShake(int shakeId)
    {
        if(shake_count==0)
        {
            if(isPlayed==false)return;
            if(isPlayed==true)
            {
                if(shakeId>=shake_num)shakeID=0;
                else shakeID=shakeId;
                isPlayed=false;
            }
        }
    }
    public void clearShake()
    {
        isPlayed=true;
        shakeID=0;
        shake_count=0;
    }
}
