/*
 * Static geometry and screen-layout helpers over VertCoord points: box overlap, distances,
 * stepping a point along an angle pair, deriving angle pairs from two points, anchoring screen
 * rectangles, easing a camera toward a target, and plane height lookup. Angles are in degrees,
 * with x as elevation and y as heading in the X–Z plane, so calculate_angle's result can be fed to
 * calculate_to_vert. calculate_angle1 and the screen methods also read shared values from
 * ConstantEngine.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;

public class CalculateUtil
{

	/**
	 * Each axis gap must be strictly below the summed sizes, so boxes that only touch don't
	 * collide: x 0 and 2 with sizes 1 and 1 give 2<2, false.
	 */
	public static boolean calculate_collision(VertCoord start,VertCoord start_size,VertCoord end,VertCoord end_size)
    {
    	return Math.abs(start.x-end.x)<(start_size.x+end_size.x) && Math.abs(start.y-end.y)<(start_size.y+end_size.y) && Math.abs(start.z-end.z)<(start_size.z+end_size.z); 
    }

    public static float calculate_distance(VertCoord coord1,VertCoord coord2)
    {
		float result=0;
		float x = coord1.x - coord2.x;
		float y = coord1.y - coord2.y;
		float z = coord1.z - coord2.z;
		float mo = x*x + y*y + z*z;
		if(mo!=0) result = (float) Math.sqrt(mo);
		return result;
    }

    /**
     * Largest X or Z gap, ignoring Y: (0,0,0) and (3,9,4) give 4.
     */
    public static float calculate_range(VertCoord coord1,VertCoord coord2)
    {
		float x=Math.abs(coord1.x-coord2.x);
		float y=Math.abs(coord1.z-coord2.z);
		return Math.max(x,y);
    } 

 	/**
 	 * Offsets position by distance along direction, with the horizontal part scaled by
 	 * cos(direction.x). isleft true subtracts on X and Z and adds on Y, and false does the
 	 * reverse. E.g. direction (0,0), distance 5, isleft false adds 5 to z, while direction (90,0)
 	 * subtracts 5 from y only.
 	 */
 	public static VertCoord calculate_to_vert(VertCoord position,VertCoord direction,float distance,boolean isleft)
    {
    	VertCoord result = new VertCoord(0, 0, 0);
        if(isleft)
        {
			result.x = (float)((double)position.x - Math.cos(Math.toRadians(direction.x)) * Math.sin(Math.toRadians(direction.y)) * (double)distance);
			result.z = (float)((double)position.z - Math.cos(Math.toRadians(direction.x)) * Math.cos(Math.toRadians(direction.y)) * (double)distance);
			result.y = (float)((double)position.y + Math.sin(Math.toRadians(direction.x)) * (double)distance);
        }
        else
        {
			result.x = (float)((double)position.x + Math.cos(Math.toRadians(direction.x)) * Math.sin(Math.toRadians(direction.y)) * (double)distance);
			result.z = (float)((double)position.z + Math.cos(Math.toRadians(direction.x)) * Math.cos(Math.toRadians(direction.y)) * (double)distance);
			result.y = (float)((double)position.y - Math.sin(Math.toRadians(direction.x)) * (double)distance);
        }
        return result;
    }


    /**
     * Unlike calculate_to_vert, X and Z move the full distance whatever the elevation: direction
     * (90,0), distance 5, isleft false gives z+5 and y-5.
     */
    public static VertCoord calculate_to_vert_adjust(VertCoord position,VertCoord direction,float distance,boolean isleft)
    {
        VertCoord result = new VertCoord(0, 0, 0);
        if(isleft)
        {
			result.x = (float) (position.x - Math.sin(Math.toRadians(direction.y)) * (double)distance);
			result.z = (float) (position.z - Math.cos(Math.toRadians(direction.y)) * (double)distance);
			result.y = (float) (position.y + Math.sin(Math.toRadians(direction.x)) * (double)distance);
        }
        else
        {
			result.x = (float) (position.x + Math.sin(Math.toRadians(direction.y)) * (double)distance);
			result.z = (float) (position.z + Math.cos(Math.toRadians(direction.y)) * (double)distance);
			result.y = (float) (position.y - Math.sin(Math.toRadians(direction.x)) * (double)distance);
        }
        return result;
    }

    /**
     * Returns elevation in x and heading in y, with z staying 0. D1 is the horizontal length and
     * D2 the full offset length. E.g. offset (1,0,-1) gives heading 315 and elevation 0, and
     * calculate_to_vert with isleft true on that result steps from start toward end.
     */
    public static VertCoord calculate_angle(VertCoord start,VertCoord end)
    {
        VertCoord result = new VertCoord(0, 0, 0);
        float px = end.x-start.x;
        float py = end.y-start.y;
        float pz = end.z-start.z;

        float sx = 0;
        float sy = 0;
        float sz = 0;

        VertCoord temp_start = new VertCoord(sx,0,sz);
        VertCoord temp_result_dire = new VertCoord(px,0,pz);
        VertCoord temp_result_all = new VertCoord(px,py,pz);

        float D1 = calculate_distance(temp_start, temp_result_dire);
        float D2 = calculate_distance(temp_start, temp_result_all);

        if(D1!=0)
        {
        	// acos of |pz|/D1 is the angle off the Z axis, 0..90, and the signs of px and pz then
        	// place it in its quadrant; offset (0,0,-1) yields 360, which the loops below wrap to
        	// 0.
        	float kakudo = (float) Math.acos(Math.abs(pz-sz)/D1);
        	kakudo = (float)Math.toDegrees(kakudo);
        	if(pz<sz)
        	{
        		if(px>=sx)
        		{
        			kakudo=360-kakudo;
        		}
        	}
        	else
        	{
        		if(px<=sx)
        		{
        			kakudo=180-kakudo;
        		}
        		else
        		{
        			kakudo=180+kakudo;
        		}
        	}

        	while(kakudo>=360)
        	{
        		kakudo-=360;
        	}
        	while(kakudo<0)
        	{
        		kakudo+=360;
        	}
        	result.y = kakudo;
        }

        if(D2!=0)
        {
        	// The result is 0..90 above the horizontal and is negated when end is lower: offset
        	// (3,4,0) gives acos(3/5)≈53.13.
        	float kakudo2 = (float) Math.toDegrees(Math.acos(D1/D2));
        	if(py<sy)
        	{
        		kakudo2=-kakudo2;
        	}
        	result.x = kakudo2;
        }
        return result;
    }


    /**
     * The heading is computed as in calculate_angle but handles the zero-axis cases differently,
     * so offset (0,0,1) gives 0 here and 180 there. The elevation also depends on
     * ConstantEngine.CAMERA_DIRECTION.y.
     */
    public static VertCoord calculate_angle1(VertCoord start,VertCoord end)
    {
        VertCoord result = new VertCoord(0, 0, 0);
        float px = end.x - start.x;
        float py = end.y - start.y;
        float pz = end.z - start.z;

        float sx = 0;
        float sy = 0;
        float sz = 0;

        VertCoord temp_start = new VertCoord(sx,0,sz);
        VertCoord temp_result_dire = new VertCoord(px,0,pz);
        VertCoord temp_result_all = new VertCoord(px,py,pz);

        float D1 = calculate_distance(temp_start, temp_result_dire);
        float D2 = calculate_distance(temp_start, temp_result_all);

        if(D1!=0)
        {
        	float kakudo = (float) Math.acos(Math.abs(pz-sz)/D1);
        	kakudo = (float)Math.toDegrees(kakudo);
        	if(pz<=sz)
        	{
        		if(px>sx)
        		{
        			kakudo=360-kakudo;
        		}
        	}
        	if(pz>sz)
        	{
        		if(px<sx)
        		{
        			kakudo=180-kakudo;
        		}
        	}
        	if(pz>sz)
        	{
        		if(px>sx)
        		{
        			kakudo=180+kakudo;
        		}
        	}
        	if(kakudo>360)
        	{
        		kakudo=360-kakudo;
        	}
        	else if(kakudo<0)
        	{
        		kakudo+=360;
        	}
        	result.y = kakudo;
        }

        if(D2!=0)
        {
        	// If the camera heading differs from this heading by more than 90, measured without
        	// wrapping, D1 is negated so acos gives 90..180: camera 0, heading 180 and a level
        	// offset give 180.
        	float kakudo2 = ConstantEngine.CAMERA_DIRECTION.y;
        	if(Math.abs(kakudo2-result.y) > 90)
        	{
        		D1=-D1;
        	}
        	kakudo2 = (float) Math.toDegrees(Math.acos(D1/D2));

        	if(py<sy)
        	{
        		kakudo2=-kakudo2;
        	}
        	result.x = kakudo2;
        }
        return result;
    }


    //----------------------------------------------点と点の角度を算出するメソッド----------------------------------------------//

    public static float calculate_anglex(VertCoord start,VertCoord end)
    {
        // Gives the elevation alone, the same value as calculate_angle's x, and returns 0 for
        // coincident points.
        float px = end.x - start.x;
        float py = end.y - start.y;
        float pz = end.z - start.z;

        VertCoord temp_start = new VertCoord(0,0,0);
        VertCoord temp_end = new VertCoord(px,0,pz);
        float D1 = calculate_distance(temp_start, temp_end);
        float D2 = calculate_distance(start,end);

        float result = 0;
        if(D2!=0)
        {
        	result = (float)Math.toDegrees((float)Math.acos(Math.abs(D1)/D2));
        	if(py<0) result=-result;
        }
        return result;
    }


    /**
     * Gives the heading alone by calculate_angle1's quadrant rules, and 0 for a zero X–Z offset;
     * offset (1,0,-1) gives 315.
     */
    public static float calculate_angley(VertCoord start,VertCoord end)
    {
        float px = end.x-start.x;
        float py = end.y;
        float sy = start.y;
        float pz = end.z-start.z;

        VertCoord temp_start = new VertCoord(0,0,0);
        VertCoord temp_end = new VertCoord(px,0,pz);
        float D1 = calculate_distance(temp_start, temp_end);


        float result = 0;
        if(D1!=0)
        {
        	result = (float)Math.toDegrees((float)Math.acos(Math.abs(pz)/D1));
        	if(pz<=0 && px>0) result=360-result;
        	if(pz>0 && px<0) result=180-result;
        	if(pz>0 && px>0) result+=180;
        	if(result>360)
        	{
        		result=360-result;
        	}
        	else if(result<0)
        	{
        		result+=360;
        	}
        }
        return result;
    }



    /**
     * Measures the angle of the X–Y offset from +Y. acos(py/D1) is 0..180, and a negative py maps
     * it to 360 minus that. Offsets (1,1) and (-1,1) both give 45, and (1,-1) gives 225.
     */
    public static float calculate_anglez(VertCoord start,VertCoord end)
    {
        float px = end.x - start.x;
        float py = end.y - start.y;
        float sz = end.z;
        float pz = start.z;

        VertCoord temp_start = new VertCoord(0,0,0);
        VertCoord temp_end = new VertCoord(px,py,0);
        float D1 = calculate_distance(temp_start, temp_end);
        float result = 0;
        if(D1!=0)
        {
        	result = (float)Math.toDegrees((float)Math.acos(py/D1));
        	if(py<0) result=360-result;
        }
        return result;
    }

    //---------------------------------------------------------------------------------------------------------------------//


    public static float calculate_coord_ratio_adjust(float number)
    {
        return number/2*ConstantEngine.SCREEN_WIDTH;
    }

    public static RectCoord calculate_coord_rect_adjust(float ratiomodex,float ratiomodey,boolean is_adjust)
    {
        return null;
    }

    /**
     * Builds a rectangle of the given size with the point chosen by type sitting on the anchor.
     * Only ratiomode 1 computes anything, scaling anchor and size by SCREEN_WIDTH on both axes;
     * any other ratiomode, or a type outside 0..7, returns all zeros.
     */
    public static AreaCoord calculate_areacoord(float anchorx,float anchory,float ratiomodex,float ratiomodey,int type,int ratiomode)
    {
		float x1 = 0,x2 = 0,y1 = 0,y2 = 0;

		if(ratiomode==1)
		{
			anchorx=calculate_coord_ratio_adjust(anchorx);
			anchory=calculate_coord_ratio_adjust(anchory);

			ratiomodex=calculate_coord_ratio_adjust(ratiomodex);
			ratiomodey=calculate_coord_ratio_adjust(ratiomodey);

			// With base 1 these are 0 and the full size, so every case keeps the scaled width and
			// height.
			float rxstart=calculate_areares_ratio_adjust(1,0,ratiomodex);
			float rystart=calculate_areares_ratio_adjust(1,0,ratiomodey);

			float rxend=calculate_areares_ratio_adjust(1,1,ratiomodex);
			float ryend=calculate_areares_ratio_adjust(1,1,ratiomodey);

	   		switch(type)
	   		{
	   		// Type 0 centres the rectangle on the anchor: with screen width W, anchor 1 and size
	   		// 0.5 give x1=3W/8 and x2=5W/8.
	   		case 0:
	   			x1=rxstart+anchorx-(ratiomodex/2);
	   			x2=rxend+anchorx-(ratiomodex/2);
	   			y1=rystart+anchory-(ratiomodey/2);
	   			y2=ryend+anchory-(ratiomodey/2);
	   			break;

	   		// Types 1 to 4 anchor a corner: 1 at low x and low y, 2 at low x and high y, 3 at high
	   		// x and low y, 4 at high x and high y.
	   		case 1:
	   			x1=rxstart+anchorx;
	   			x2=rxend+anchorx;
	   			y1=rystart+anchory;
	   			y2=ryend+anchory;
	   			break;

	   		case 2:
	   			x1=rxstart+anchorx;
	   			x2=rxend+anchorx;
	   			y1=rystart+anchory-ratiomodey;
	   			y2=ryend+anchory-ratiomodey;
	   			break;

	   		case 3:
	   			x1=rxstart+anchorx-ratiomodex;
	   			x2=rxend+anchorx-ratiomodex;
	   			y1=rystart+anchory;
	   			y2=ryend+anchory;
	   			break;

	   		case 4:
	   			x1=rxstart+anchorx-ratiomodex;
	   			x2=rxend+anchorx-ratiomodex;
	   			y1=rystart+anchory-ratiomodey;
	   			y2=ryend+anchory-ratiomodey;
	   			break;

	   		// Types 5 and 6 centre vertically with the anchor on the low-x or the high-x edge.
	   		// Type 7 centres horizontally on the low-y edge.
	   		case 5:
	   			x1=rxstart+anchorx;
	   			x2=rxend+anchorx;
	   			y1=rystart+anchory-(ratiomodey/2);
	   			y2=ryend+anchory-(ratiomodey/2);
	   			break;

	   		case 6:
	   			x1=rxstart+anchorx-ratiomodex;
	   			x2=rxend+anchorx-ratiomodex;
	   			y1=rystart+anchory-(ratiomodey/2);
	   			y2=ryend+anchory-(ratiomodey/2);
	   			break;

	   		case 7:
	   			x1=rxstart+anchorx-(ratiomodex/2);
	   			x2=rxend+anchorx-(ratiomodex/2);
	   			y1=rystart+anchory;
	   			y2=ryend+anchory;
	   			break;
	   		}
		}
		return new AreaCoord(x1,y1,x2,y2);
    }

    /**
     * Steps cameracoord toward elementcoord on each axis. The step is the whole gap when the gap
     * is under juu, and otherwise the gap capped at limit. With juu 10 and limit 5, a gap of 8
     * moves 8 and a gap of 20 moves 5. A juu of 0 makes the step NaN.
     */
    public static VertCoord calculate_follow_adjust(VertCoord elementcoord,VertCoord cameracoord,float juu,float limit,boolean tyouseikakudo)
    {
    	VertCoord result = new VertCoord(0,0,0);

    	float judgex = elementcoord.x - cameracoord.x;
    	float judgey = elementcoord.y - cameracoord.y;
    	float judgez = elementcoord.z - cameracoord.z;

    	float distancex = Math.abs(judgex / juu);
		float distancey = Math.abs(judgey / juu);
		float distancez = Math.abs(judgez / juu);

		float kakusadistancex=1;
		float kakusadistancey=1;
		float kakusadistancez=1;

        if (Math.abs(judgex) < juu)
        {
            kakusadistancex=Math.min(Math.abs(judgex),juu);
        }
        else
        {
            kakusadistancex=Math.min(distancex*juu,limit);
        }


        if (judgex < 0)
        {
            result.x = cameracoord.x - kakusadistancex;
        }
        else
        {
            result.x = cameracoord.x + kakusadistancex;
        }



        if (Math.abs(judgey) < juu)
        {
			kakusadistancey=Math.min(Math.abs(judgey),juu);
        }
        else
        {

            kakusadistancey=Math.min(distancey*juu,limit);
        }


		// Y is treated as a heading, so a gap beyond ±180 steps the other way round the circle.
		// Camera 350 and element 10 give -340, so y rises, reaching 355 with juu 10 and limit 5.
		if(judgey<0)
		{
			if(judgey<-180)
			{
				result.y = cameracoord.y + kakusadistancey;
			}
			else
			{
				result.y = cameracoord.y - kakusadistancey;
			}
		}
		else
		{
			if(judgey>180)
			{
				result.y = cameracoord.y - kakusadistancey;
			}
			else
			{
				result.y = cameracoord.y + kakusadistancey;
			}
		}



        if (Math.abs(judgez) < juu)
        {
            kakusadistancez=Math.min(Math.abs(judgez),juu);
        }
        else
        {
            kakusadistancez=Math.min(distancez*juu,limit);
        }


        if (judgez < 0)
        {
            result.z = cameracoord.z - kakusadistancez;
        }
        else
        {
            result.z = cameracoord.z + kakusadistancez;
        }



        // Y is shifted by 360 once only, so 365 becomes 5 while exactly 360 is kept.
        if(tyouseikakudo)
        {
            if (result.y < 0)
            {
                result.y += 360;
            }
            else
            {
                if (result.y > 360)
                {
                    result.y -= 360;
                }
            }
        }
        return result;
    }


	public static float calculate_areares_ratio_adjust(float baseNumber,float ratioNumber,float windowWidth)
	{
        return (ratioNumber/baseNumber)*windowWidth;
	}


	/**
	 * Returns ichi plus size times the sine of an angle that grows with count.
	 * count*360/(length/20) uses int arithmetic, so a length below 20 throws ArithmeticException;
	 * akucel is applied afterwards. E.g. length 200, count 3 and akucel 2 give 1080/10=108, an
	 * angle of 216 and sin≈-0.588.
	 */
	public static float calculate_wave_sin_adjust(float ichi,int length,float size,int count,int akucel)
	{
		float result = 0;
		float anggel = (float)(count*360/(length/20))*akucel;

		while(anggel>360)
		{
			anggel-=360;
		}

		float dx = (float) Math.sin(Math.toRadians(anggel)) * size + ichi;
		result=dx;

		return result;
	}


	/**
	 * After a bounding-box reject, the point is inside when all three cross products share a sign.
	 * Accepting both signs allows either vertex order, and zeros count points on an edge as
	 * inside.
	 */
	public static boolean calculate_isInTriangle(float x1, float y1, float x2, float y2,float x3, float y3, float x, float y)
	{
        if(x > Math.max(x1,Math.max(x2,x3))) return false;
        if(x < Math.min(x1,Math.min(x2,x3))) return false;
        if(y > Math.max(y1,Math.max(y2,y3))) return false;
        if(y < Math.min(y1,Math.min(y2,y3))) return false;

        //点Pと三角形の頂点との外積を求める
        float c1 = (x - x1)*(y - y2) - (y - y1)*(x - x2);
        float c2 = (x - x2)*(y - y3) - (y - y2)*(x - x3);
        float c3 = (x - x3)*(y - y1) - (y - y3)*(x - x1);

        //外積の結果がTriangleの内側にあれば、全ての向目が同じになる
        if(c1 <= 0.0f && c2 <= 0.0f && c3 <= 0.0f) return true;
        if(c1 >= 0.0f && c2 >= 0.0f && c3 >= 0.0f) return true;
        return false;
	}

	//ランダムで数を算出する（０以上number未満）
	public static float calculate_random(float number)
	{
		float inangel = (float)(Math.random() * number);

		return inangel;
	}

	//ランダムで数を算出する（－numberからnumberまで）
	public static float calculate_random_pm(float number)
	{
		float inangel = (float)(Math.random() * (number+number) - number);

		return inangel;
	}


	//角度調整
	public static float calculate_angle_adjust(float inangel)
	{
		// The angle is shifted once only, so just [-360,720) lands in [0,360): -30 gives 330, 370
		// gives 10 and 800 gives 440.
		float result=0;
		result = inangel;

		if(result<0)
		{
			result+=360;
		}
		else if(result>=360)
		{
			result-=360;
		}

		return result;
	}

	//Xと山の位置関係からそのXに対するYを算出する
	public static float calculate_fromXZToY(float Triangle_x1,float Triangle_y1,float Triangle_z1,float Triangle_x2,float Triangle_y2,float Triangle_z2,float Triangle_x3,float Triangle_y3,float Triangle_z3,float Player_x,float Player_z)
	{
		//三角形の一つ目の点から二つ目と3つ目のベクターを算出する
		float axis_x1 = Triangle_x2 - Triangle_x1;
		float axis_x2 = Triangle_y2 - Triangle_y1;
		float axis_x3 = Triangle_z2 - Triangle_z1;

		// Names follow the vertex, not the axis: axis_x1..3 are the x, y and z of vertex 2 minus
		// vertex 1, and axis_y1..3 the same for vertex 3.
		float axis_y1 = Triangle_x3 - Triangle_x1;
		float axis_y2 = Triangle_y3 - Triangle_y1;
		float axis_y3 = Triangle_z3 - Triangle_z1;


		//Yの数値を算出する
		float axis = ((axis_x1*axis_y2-axis_y1*axis_x2) * (Triangle_z1-Player_z) + (axis_x2*axis_y3-axis_y2*axis_x3) * (Triangle_x1-Player_x)) / (axis_x3*axis_y1-axis_x1*axis_y3);

		// axis solves the plane through the three vertices for height: with n the cross product of
		// the two edges, y-y1 = (n.x*(x1-px) + n.z*(z1-pz)) / n.y. Vertices (0,0,0), (1,1,0),
		// (0,0,1) with player (2,5) give 2. A vertical triangle makes n.y 0.
		return Triangle_y1+axis;
	}

	public static int calculate_max(int a,int b)
	{
		if(a>=b)
		{
			return a;
		}
		return b;
	}

	public static int calculate_min(int a,int b)
	{
		if(a>=b)
		{
			return b;
		}
		return a;
	}

}
