/*
 * Time helpers built on a static Calendar shared by all instances. Each constructor call replaces
 * it with the current time, and getTimeMillis creates it if it is missing. getTimeByNowInMillis
 * therefore returns the instant that Calendar captured, not the time of the call.
 */
package com.obdatec.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper{
	
	 private static Calendar calendar;
	 public DateHelper() {
	  calendar = Calendar.getInstance();
	 }
	 
	 public long getTimeByNowInMillis(){
		 return calendar.getTimeInMillis(); 
	 }

	/**
	 * 转换毫秒值
	 * @param hrs
	 * @param min
	 * @param sec
	 * @param am_pm
	 * @return
	 */
	 public static long getTimeMillis(int hrs ,int min ,int sec,int am_pm){

		 // Takes the date from the shared calendar and sets a 12-hour clock time; for example hrs
		 // 2, min 30, sec 0 with am_pm Calendar.PM gives 14:30:00 on that date.
		 if(calendar == null){
			 calendar = Calendar.getInstance();
		 }
		 int year=calendar.get(Calendar.YEAR);
		 int month=calendar.get(Calendar.MONTH);
		 int day=calendar.get(Calendar.DAY_OF_MONTH);
		 Calendar mycalendar = Calendar.getInstance();
		 mycalendar.set(Calendar.YEAR,year);
		 mycalendar.set(Calendar.MONTH,month);
		 mycalendar.set(Calendar.DAY_OF_MONTH,day);
		 mycalendar.set(Calendar.HOUR,hrs);
		 mycalendar.set(Calendar.MINUTE,min);
		 mycalendar.set(Calendar.SECOND,sec);
		 mycalendar.set(Calendar.AM_PM,am_pm);
		 return mycalendar.getTimeInMillis();
	 }

	/**
	 * 转时间
	 * @param time
	 * @return
	 */
	public static String formatTime(long time){
		// Formats on a 12-hour clock with an AM/PM marker, so 14:30:05 becomes "02:30:05 PM" in an
		// English default locale.
		SimpleDateFormat format   =   new   SimpleDateFormat( "hh:mm:ss aaa"); // 创建SimpleDateFormat对象实例并定义好转换格式
		return format.format(new Date(time));

	}
}
