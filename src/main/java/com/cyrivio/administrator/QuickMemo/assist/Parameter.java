/*
 * Holds an ID, a parent ID, a value and touch-related fields, plus a countdown: CountTimeStart
 * clears isTime, and a background thread lowers Timecount once every 600 ms until it reaches zero,
 * then sets isTime again.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class Parameter {
    public int attribute;//所属id
    public int parameter;//本身id
    public int value; //值
    public float valuex;
    public float valuey;
    public int ispushcunt;
    public int touchdownused;
    public boolean isdoubleclick;
    public boolean isTime;
    public int Timecount;
    //初始化方法
    public Parameter(int id,int count,int din)
    {
        parameter=id;
        attribute=count;
        value=din;
        valuex=0.0f;
        valuey=0.0f;
        ispushcunt=0;
        isdoubleclick=false;
        isTime=true;
        Timecount=0;
    }
    public boolean CountTimeStart(int values) {
        isTime=false;
        Timecount=values;
        // Example: values 5 steps through 4, 3, 2, 1 and 0, so isTime turns true after four sleeps
        // (about 2.4 s); values 0 or less sets it on the first pass.
        new Thread() {
            public void run() {

                while(!isTime){
                    if(Timecount>0){
                        Timecount--;}
                    if(Timecount<=0){
                        Timecount=0;

                        isTime=true;}
                    try {
                        Thread.sleep(600);}
                    catch (InterruptedException e1) {
                        e1.printStackTrace();}
                }
            }
        }.start();
        // The countdown runs on its own thread, so callers poll isTime rather than rely on this
        // return.
        return this.isTime;
    }
}
