/*
 * Maps a VIP grade to its icon drawables and to a two-line HTML title.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nordania.wnwd.R;

public class VipUtils {
    /**
     * 获取vip图标
     */
    public static Drawable getVipCourseDrawable(Context ctx, int vipGrade){
        Drawable drawable = null;
        // Only grades 1 to 9 resolve a drawable, named by appending the grade, so 3 gives
        // vip_course_3; other grades return null. Each such name must exist as a drawable, since
        // getIdentifier returns 0 for a missing one.
        if(vipGrade >0 && vipGrade<=9){
            int vipRes = ctx.getResources().getIdentifier("vip_course_"+vipGrade, "drawable", ctx.getPackageName());
            drawable =ctx.getResources().getDrawable(vipRes);
        }else{
            drawable =null;
        }
        return drawable;
    }
    /**
     * 获取vip图标
     */
    public static Drawable getVipDrawable(Context ctx, int vipGrade){
        Drawable drawable = null;
        // Same rule with the vip_ prefix, so 9 gives vip_9.
        if(vipGrade >0 && vipGrade<=9){
            int vipRes = ctx.getResources().getIdentifier("vip_"+vipGrade, "drawable", ctx.getPackageName());
            drawable =ctx.getResources().getDrawable(vipRes);
        }else{
            drawable =null;
        }
        return drawable;
    }

    public static String buildVipTitleHtml(Context ctx, int vipGrade){
        String vipStr = "";

        vipStr += "<font color='#FFFFFF'>"+ctx.getResources().getText(R.string.sure_regist)+"</font><br>";
        // The grade appears as V followed by the number in the small yellow second line.
        vipStr += "<font color='#fcff02'>"+"<small><small>"+"(V"+vipGrade+"级以上用户免费专享)"+"</small></small>"+"</font>"+"<br>";
        return vipStr;
    }

    /**
     * 等级合法判断
     */
    public static boolean isLessOrEqual(int self,int target){
        if(self<=target) return true;
        return false;
    }
}
