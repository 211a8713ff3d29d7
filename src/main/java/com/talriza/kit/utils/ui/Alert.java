/*
 * Static helpers for user feedback: short messages shown as a system Toast or an animated MToast
 * with optional vibration, AlertDialogs with one to three buttons, exit-confirmation dialogs that
 * finish or replace the current Activity, and progress dialogs built by MProgressDialog. Most
 * overloads only fill defaults such as button labels, titles, dismiss-only listeners and resource
 * strings. They then pass the call to a few builder methods, so changing one of those, such as the
 * two-listener SelectInfo, changes every overload that reaches it. The only state kept is the last
 * Vibrator looked up.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.talriza.kit.R;
import com.talriza.kit.utils.type.AlertT;

/**
 * 提示工具类
 * 
 */
public class Alert {
	
	/**
	 * Replaced on every ShowInfo call from the application context; only the two vibrating
	 * branches use it.
	 */
	private static Vibrator mVibrator;
	
	 public static void ShowInfo(Context context,String showinfo,AlertT showtype){
		 // The AlertT value picks one branch; any other value, or null, shows nothing. Vibrating
		 // needs the VIBRATE permission.
		 mVibrator = (Vibrator)context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		 if(showtype==AlertT.Show_Sys){
			 Toast.makeText(context,showinfo, Toast.LENGTH_SHORT).show();
		 }else if(showtype==AlertT.Show_info){
			 MToast.show(context, showinfo, false, R.anim.info_pop_left, 0).show();
		 }
		 else if(showtype==AlertT.Show_Worn){
			 MToast.show(context, showinfo, false, R.anim.worn_pop_left).show();
		 }
		 else if(showtype==AlertT.Show_Worn_Long){
			 // The pattern lists off and on times in milliseconds, starting with off: no delay,
			 // buzz 100, pause 50, buzz 2000, pause 50, about 2.2 s in all. The -1 means it plays
			 // once.
			 mVibrator.vibrate(new long[] { 0, 100, 50, 2000, 50 }, -1);
			 MToast.show(context, showinfo, true, R.anim.worn_pop_left).show();
		 }
		 else if(showtype==AlertT.Show_Worn_Short){
			 mVibrator.vibrate(100);
			 // Unlike the other MToast branches, this one passes the application context.
			 MToast.show(context.getApplicationContext(), showinfo, true, R.anim.worn_pop_left, 0).show();
		 }
	    }
	 
	/**
	 * 显示提示
	 * 
	 * @param context
	 * @param showinfo
	 */
    public static void ShowInfo(Context context,String showinfo){
    	// Defaults to a short system Toast.
    	ShowInfo(context, showinfo, AlertT.Show_Sys);
    }
    
    /**
     * 
     * @param context
     * @param resid
     */
    public static void ShowInfo(Context context,int resid){
    	// The string resource is resolved first; an unknown id throws Resources.NotFoundException.
    	ShowInfo(context, context.getString(resid));
    }
  
    /**
     * 
     * @param context
     * @param resid
     * @param showtype
     */
    public static void ShowInfo(Context context,int resid,AlertT showtype){
    	ShowInfo(context, context.getString(resid),showtype);
    }
    
    /**
     * leftshow labels the negative button and rightshow the positive one. The dialog ignores the
     * back key and outside taps, so only its buttons or code close it. It is returned already
     * shown, so callers can dismiss it themselves.
     */
    public static AlertDialog SelectInfo(Context context,String showinfo,String titleinfo,int iconId ,String leftshow,String rightshow,DialogInterface.OnClickListener LeftOnClickListener,DialogInterface.OnClickListener RightOnClickListener){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);        
        builder.setMessage(showinfo);                  
        builder.setTitle(titleinfo);
        builder.setIcon(iconId);                 
        builder.setPositiveButton(rightshow, RightOnClickListener); 
        builder.setNegativeButton(leftshow, LeftOnClickListener); 
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
        }
    
    /**
     * Same steps and result as the two-listener SelectInfo above.
     */
    public static AlertDialog SelectInfoInit(Context context,String showinfo,String titleinfo,int iconId ,String leftshow,String rightshow,DialogInterface.OnClickListener LeftOnClickListener,DialogInterface.OnClickListener RightOnClickListener){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);        
        builder.setMessage(showinfo);                  
        builder.setTitle(titleinfo);
        builder.setIcon(iconId);                 
        builder.setPositiveButton(rightshow, RightOnClickListener); 
        builder.setNegativeButton(leftshow, LeftOnClickListener); 
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
        }
    /**
     * 
     * @param context
     * @param showinfo
     * @param titleinfo
     * @param iconId
     * @param leftshow
     * @param LeftOnClickListener
     */
    public static void SelectInfo(Context context,String showinfo,String titleinfo,int iconId ,String leftshow,String rightshow,DialogInterface.OnClickListener LeftOnClickListener){
		// The default right button only dismisses, and this overload does not return the shown
		// dialog.
		DialogInterface.OnClickListener RightOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				 dialog.dismiss();
			    } 
		   }; 
		   SelectInfo(context, showinfo, titleinfo,iconId ,leftshow, rightshow, LeftOnClickListener,RightOnClickListener); 
    }
    
    /**
     * 
     * @param context
     * @param showinfo
     * @param titleinfo
     * @param leftshow
     * @param LeftOnClickListener
     */
    public static void SelectInfo(Context context,String showinfo,String titleinfo,int icon,String leftshow,DialogInterface.OnClickListener LeftOnClickListener){
    	   // The right button is labelled "取消" and closes the dialog through the overload above.
    	   SelectInfo(context,showinfo,titleinfo,icon,leftshow,"取消",LeftOnClickListener);
    }
    
    /**
     * Unlike the overloads with an icon, this one sets no icon and keeps the builder's default
     * cancelable state. The back key can therefore close it without running either listener.
     */
    public static void SelectInfo(Context ac,String showinfo,String titleinfo,String leftshow,String rightshow, DialogInterface.OnClickListener LeftOnClickListener,DialogInterface.OnClickListener RightOnClickListener){
    	 AlertDialog.Builder builder = new AlertDialog.Builder(ac);        
         builder.setMessage(showinfo);                  
         builder.setTitle(titleinfo);               
         builder.setPositiveButton(rightshow, RightOnClickListener); 
         builder.setNegativeButton(leftshow, LeftOnClickListener);
         builder.create().show(); 
    	}
    
    
    /**
     * This resolves to the non-cancelable SelectInfo that takes an icon.
     */
    public static void SelectInfo(Context ac,String showinfo,String titleinfo,int iconId,DialogInterface.OnClickListener SureOnClickListener ,DialogInterface.OnClickListener CancelOnClickListener ){
   	 	// SureOnClickListener goes on the negative button labelled "确定"; the positive button is
   	 	// "取消" and runs CancelOnClickListener.
   	 	SelectInfo(ac, showinfo, titleinfo, iconId, "确定", "取消", SureOnClickListener, CancelOnClickListener);
    }
    
    /**
     * This goes through the icon-less overload, so the dialog stays cancelable.
     * SureOnClickListener again sits on the negative "确定" button.
     */
    public static void SelectInfo(Context ac,String showinfo,String titleinfo,DialogInterface.OnClickListener SureOnClickListener ,DialogInterface.OnClickListener CancelOnClickListener ){
      	 SelectInfo(ac, showinfo, titleinfo,  "确定", "取消", SureOnClickListener, CancelOnClickListener);
    }
    
   /**
    * Three buttons with a fixed star icon: leftshow is negative, Middleshow neutral and rightshow
    * positive. The dialog is cancelable and is not returned.
    */
   public static void SelectInfo(Activity ac,String showinfo,String titleinfo,String leftshow,String Middleshow,String rightshow, DialogInterface.OnClickListener LeftOnClickListener,DialogInterface.OnClickListener MiddleOnClickListener,DialogInterface.OnClickListener RightOnClickListener){
	   AlertDialog.Builder builder = new AlertDialog.Builder(ac);  
       builder.setMessage(showinfo).setIcon(android.R.drawable.btn_star).setTitle(titleinfo).setPositiveButton(rightshow, RightOnClickListener)
           .setNegativeButton(leftshow, LeftOnClickListener)
           .setNeutralButton(Middleshow, MiddleOnClickListener)
           .create()
           .show(); 
   }
    /**
     * 确认按钮显示
     * @param context
     * @param showinfo
     * @param titleinfo
     * @param SureOnClickListener
     */
	 public static void MakeSureInfo(Context context,String showinfo,String titleinfo,DialogInterface.OnClickListener SureOnClickListener)
    {
           // A single positive "确认" button. The dialog stays cancelable with the back key.
           AlertDialog.Builder builder = new AlertDialog.Builder(context);        
           builder.setMessage(showinfo);                  
           builder.setTitle(titleinfo);
           builder.setPositiveButton("确认", SureOnClickListener); 
           builder.create().show(); 
    }
	
	
	/**
	 * 确认按钮显示
	 * @param context
	 * @param showinfo
	 * @param titleinfo
	 */
	public static void MakeSureInfo(Context context,String showinfo,String titleinfo){
		
		// The default listener only dismisses.
		DialogInterface.OnClickListener SureOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				 dialog.dismiss();
			    } 
		   }; 
		   MakeSureInfo(context, showinfo, titleinfo, SureOnClickListener);
	}
	
	/**
	 * 确认按钮显示
	 * @param context
	 * @param showinfo
	 */
	public static void MakeSureInfo(Context context,String showinfo){
		MakeSureInfo(context, showinfo, "提示:");
	}
	
    /**
     * 退出显示提示框
     * @param nextAc 	下一个页面
     * @param theac		当前页面
     * @param showinfo
     * @param titleinfo
     */
    public static void ExitShow(final Activity nextAc,final Activity theac,String showinfo,String titleinfo){
		// Only the class of nextAc is used: a new Activity of that type is started from theac,
		// then theac finishes. Confirming runs on the negative "确定" button of the cancelable
		// two-listener SelectInfo.
		DialogInterface.OnClickListener SureOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				 Intent intent = new Intent(theac, nextAc.getClass());
				 theac.startActivity(intent);
				 theac.finish();
			    } 
		   }; 
		DialogInterface.OnClickListener CancelOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			    } 
		   }; 
		   SelectInfo(theac, showinfo, titleinfo, SureOnClickListener, CancelOnClickListener);
    }
    
    public static void ExitShow(final Class<?> nextAc,final Activity theac,String showinfo,String titleinfo){
		// Same flow, but it names the target class directly, so no instance of it is needed.
		DialogInterface.OnClickListener SureOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				 Intent intent = new Intent(theac, nextAc);
				 theac.startActivity(intent);
				 theac.finish();
			    } 
		   }; 
		DialogInterface.OnClickListener CancelOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			    } 
		   }; 
		   SelectInfo(theac, showinfo, titleinfo, SureOnClickListener, CancelOnClickListener);
    }
    
    public static void ExitShow(Activity nextAc,Activity theac){
    	ExitShow(nextAc, theac, "确定要退出吗？", "提示：");
    }
    
    public static void ExitShow(final Activity theac){
		// Confirming only finishes theac and starts nothing, so whatever lies beneath it in the
		// task shows next.
		DialogInterface.OnClickListener SureOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				 theac.finish();
			    } 
		   }; 
		DialogInterface.OnClickListener CancelOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			    } 
		   }; 
		   SelectInfo(theac, "确定要退出吗？", "提示：", SureOnClickListener, CancelOnClickListener);
    }
    
    public static void ExitShow(final Activity theac,String title,String showinfo){
		// In this overload title comes before showinfo, the reverse of the other overloads; they
		// are swapped back when passed on.
		DialogInterface.OnClickListener SureOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				 theac.finish();
			    } 
		   }; 
		DialogInterface.OnClickListener CancelOnClickListener  = new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			    } 
		   }; 
		   SelectInfo(theac,showinfo, title, SureOnClickListener, CancelOnClickListener);
   }
    
    public static void MAlertDilog(Context context){
    	// The intent carries no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
    	Intent intent=new Intent(context,MAlertDialog.class);
    	context.startActivity(intent);
    }
    /**
     * 创建对话框
     * @param context
     * @param msg
     * @param iscan
     * @param istouch
     * @param style
     * @return
     */
    public static Dialog CreateDialog(Context context,String msg,boolean iscan,boolean istouch,int style){
    	// Every CreateDialog overload ends in MProgressDialog.CreateDialog. Those without a style
    	// go through its four-argument variant.
    	return MProgressDialog.CreateDialog(context, msg, iscan, istouch, style);
    }
    
    public static Dialog CreateDialog(Context context,String msg,boolean iscan,boolean istouch){
    	return MProgressDialog.CreateDialog(context, msg, iscan, istouch);
    }
    
    public static Dialog CreateDialog(Context context,int msgId,boolean iscan,boolean istouch,int style){
    	return MProgressDialog.CreateDialog(context, context.getString(msgId), iscan, istouch, style);
    }
    
    public static Dialog CreateDialog(Context context,boolean iscan,boolean istouch,int style){
    	// "加载中" is the message when none is given.
    	return MProgressDialog.CreateDialog(context, "加载中", iscan, istouch, style);
    }
    public static Dialog CreateDialog(Context context,int msgId,int style){
    	// A resource message with both flags false.
    	return MProgressDialog.CreateDialog(context, context.getString(msgId), false, false, style);
    }
    public static Dialog CreateDialog(Context context,boolean iscan,int style){
 	   // iscan is passed for both flags, so true turns both on and false turns both off.
 	   return MProgressDialog.CreateDialog(context, "加载中", iscan, iscan, style);
    }
    public static Dialog CreateDialog(Context context,String msg){
    	// Equivalent to CreateDialog(context, msg, false, false).
    	return CreateDialog(context, msg, false, false);
    }
    
    public static Dialog CreateDialog(Context context,String msg,boolean iscan){
    	// The same doubling of iscan as above, without a style.
    	return CreateDialog(context, msg, iscan,iscan);
    }
    
    public static Dialog CreateDialog(Context context,int msgId,boolean iscan,boolean istouch){
    	return CreateDialog(context, context.getString(msgId), iscan, istouch);
    }
    
    /**
     * A resource message with both flags false.
     */
    public static Dialog CreateDialog(Context context,int msgId){
    	return CreateDialog(context, context.getString(msgId));
    }
    
    
}
