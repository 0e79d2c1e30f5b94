/*
 * Fixed-size pool of TargetWeaponAc slots created up front. A slot counts as free while its ID and
 * type are both 0, and num tracks how many slots are in use.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class TargetUtil {
    public TargetWeaponAc[] target;//目标
    public int num_max;
    public int num;

    public TargetUtil(int total) {
        num_max=total;
        num=0;
        target=new TargetWeaponAc[total];
        for(int i=0;i<total;i++)
            target[i]=new TargetWeaponAc();
    }
    /**
     * Fills the first free slot and returns true; returns false once num reaches num_max or when
     * no free slot is found.
     */
    public boolean addTargetWeaponAc(int id,int ty) {
        if(num<num_max)
        {
            for(int i=0;i<num_max;i++)
            {
                if(target[i].ID==0)
                    if(target[i].type==0)
                    {
                        target[i].ID=id;
                        target[i].type=ty;
                        num++;
                        return true;
                    }
            }
        }
        return false;
    }
    /**
     * Clears only the first slot whose ID matches, so duplicate IDs need one call each.
     */
    public boolean delTargetWeaponAc(int id) {
        if(num>0)
        {
            for(int i=0;i<num_max;i++)
            {
                if(target[i].ID==id)
                {
                    target[i].ID=0;
                    target[i].type=0;
                    num--;
                    return true;
                }
            }
        }
        return false;
    }
    public void clear() {
        for(int i=0;i<num_max;i++)
        {
            target[i].ID=0;
            target[i].type=0;
        }
        num=0;
    }
}
