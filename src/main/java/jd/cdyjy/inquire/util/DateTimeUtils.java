/*
 * Static helpers that parse and format dates with SimpleDateFormat and turn them into chat-style
 * labels such as a clock time, "昨天" or "N分钟前". They mostly work on "yyyy-MM-dd HH:mm:ss" text and
 * epoch-millisecond values. The text-to-millisecond converters feed the display methods, which
 * parse those strings with Long.parseLong, so a failed conversion (an "" result) ends in the
 * caller's catch block. synchrosizedServerTime stores a server clock reading against the device
 * clock in two shared static fields. getServerTime, and through it isDisplayDatetime and
 * getDisplayDateTime, project that offset forward. Each call builds its own formatter, so no
 * SimpleDateFormat instance is shared between threads.
 */
package jd.cdyjy.inquire.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jd.yz.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The lint suppression covers every SimpleDateFormat built here without an explicit Locale; all of
 * them follow the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtils {
	 
	@SuppressWarnings("unused")
	private static final String TAG = "DateTimeUtils";
	
	/**
	 * Divisors for getTimeInterval: a millisecond difference divided by one of these gives whole
	 * units, for example 7,200,000 ms / INTERVAL_UNIT_HOUR = 2. The week value, 604,800,000, still
	 * fits in an int.
	 */
	public static final int INTERVAL_UNIT_MILLISSECOND = 1;
	public static final int INTERVAL_UNIT_SECOND = 1*1000;
	public static final int INTERVAL_UNIT_MINUTE = 60*1000;
	public static final int INTERVAL_UNIT_HOUR = 60*60*1000;
	public static final  int INTERVAL_UNIT_DAY =  24*60*60*1000;
	public static final  int INTERVAL_UNIT_WEEK =  7*24*60*60*1000;
	//3月
	public static final  long INTERVAL_UNIT_3MONTH =   3L*30*24*60*60*1000;


	/**
	 * Minute, hour and day lengths in milliseconds, used as thresholds and divisors by
	 * formatToday.
	 */
	static  final long MIN = 1000*60;
	static  final  long HOUR = 1000*60*60;
	static  final  long DAY = 1000*60*60*24;
	
	/**
	 * Device-clock and server-clock readings taken at the last synchrosizedServerTime call. Both
	 * start at class-load time, so getServerTime returns roughly the device time until a sync
	 * happens.
	 */
	private static long localTime = System.currentTimeMillis();
	private static long serverTime = System.currentTimeMillis();

	public static String getFullDateTimeCN(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		long currentTime = System.currentTimeMillis();
		Date curDate = new Date(currentTime);
		return format.format(curDate);
	}
	
	public static String getFullDateTimeEN(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long currentTime = System.currentTimeMillis();
		Date curDate = new Date(currentTime);
		return format.format(curDate);
	}
	
	/**
	 * getTime and getDate read the device clock, not the synced server time.
	 */
	public static String getTime(){
		SimpleDateFormat formatter   =   new   SimpleDateFormat   ("HH:mm"); 
		Date  curDate   = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	public static String getDate(){
		SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd"); 
		Date  curDate   = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Today, "yyyy-MM-dd": the key of a day's counts.
	 */
	public static String getCurrentDay(){
		return getDate();
	}

	/**
	 * Formats an epoch-millisecond value with any SimpleDateFormat pattern; an invalid pattern
	 * makes the constructor throw IllegalArgumentException.
	 */
	public static String timeStampToString( long time , String format){
		SimpleDateFormat formatter   =   new   SimpleDateFormat(format);
		Date  curDate   = new Date(time);
		return formatter.format(curDate);
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间转换为毫秒时间
	 */
	public static String convertDateTime2Msec(String time){
		// Returns null for null input, "" when the text does not parse, and otherwise the epoch
		// milliseconds as a decimal string. Callers such as getTodayDateFormat pass the result to
		// Long.parseLong, so the "" case surfaces as a NumberFormatException in their catch
		// blocks.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String msec = "";
		Date date ;
		if(time == null){
			return null;
		}
		try {
			date  = sdf.parse(time);
			long millisec = date.getTime();
			msec = String.valueOf(millisec);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return msec;
	}

	/**
	 * 将yyyy-MM-dd HH:mm格式的时间转换为毫秒时间
	 */
	public static String convertDateTime2MinuteMsec(String time){
		// Same contract as convertDateTime2Msec, but the pattern stops at minutes. Because parse
		// accepts a matching prefix, a full "yyyy-MM-dd HH:mm:ss" string also parses and its
		// seconds are dropped; compareDatetimeBetween3Minutes relies on this.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String msec = "";
		Date date ;
		if(time == null){
			return null;
		}
		try { 
			date  = sdf.parse(time);
			long millisec = date.getTime();
			msec = String.valueOf(millisec);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return msec;
	}
	
	/**
	 * 将yyyy-MM-dd格式的日期转换为毫秒时间
	 */
	public static String convertDateTime2DateMsec(String date){
		// Keeps only the date, giving local midnight of that day in ms. Because parse reads a
		// prefix, full date-time strings work too, which is how isDisplayDatetime and
		// getDisplayDateTime compare calendar days.
		String msec = "";
		Date aDate;
		if(date == null){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			aDate = sdf.parse(date);
			long millisec = aDate.getTime();
			msec = String.valueOf(millisec);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return msec;
	}
	
	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间转换为毫秒时间
	 */
	public static long convertDateTime2TimeMsec(String time){
		// Unlike the string variants, a parse failure here yields 0 and nothing is printed.
		long msec = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date ;
		try {
			date  = sdf.parse(time);
			msec = date.getTime();
		} catch (ParseException e) {
		}
		return msec;
	}

	public static Date getLastDate(long day){
        Date date=new Date();
        // Each day is counted as 24 hours, so one day back moves 86,400,000 ms.
        long data=date.getTime()-day*24*60*60*1000;
        Date dateOld=new Date(data);
        return  dateOld;
    }
	
	public static Date strToDate(String strDate, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// The ParsePosition overload returns null instead of throwing when the text does not
		// match.
		return formatter.parse(strDate, new ParsePosition(0));
	}
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.parse(strDate, new ParsePosition(0));
	}


	public static String dateToStr(Date strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(strDate);
	}

	/**
	 * Parses pTime as "yyyy-MM-dd" through strToDate, then hands the day to getWeek(Calendar).
	 */
	public static String getWeek(String pTime){  
        Date date = strToDate(pTime);
        
        String week = "";
        
        Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	week = getWeek(calendar);
        
        return week;  
    } 
    
    public static String getWeek(Calendar calendar){  
        
        String week = "";  
        
        // "EEEE" renders the day of week as text in the default locale. The chain below maps the
        // strings "1" to "7" (Sunday first) to Chinese weekday names and otherwise returns that
        // text as it is.
        SimpleDateFormat   sdf=new SimpleDateFormat("EEEE");
        
        String dayName = sdf.format(calendar.getTime());   
        
        if("1".equals(dayName)) {
        	week = "星期日";  
        } else if("2".equals(dayName)) {
        	week = "星期一";  
        } else if("3".equals(dayName)) {
        	week = "星期二";  
        } else if("4".equals(dayName)) {
        	week = "星期三";  
        } else if("5".equals(dayName)) {
        	week = "星期四";  
        } else if("6".equals(dayName)) {
        	week = "星期五";  
        } else if("7".equals(dayName)) {
        	week = "星期六";  
        } else {
        	week = dayName;
        }
        
        return week;  
    }  

	/**
	 * 获取时间yyyy-mm-dd
	 */
	public static String formatyyMMdd(String date) {
		// Takes the first ten characters, the "yyyy-MM-dd" part of a "yyyy-MM-dd HH:mm:ss" string.
		// A shorter string throws StringIndexOutOfBoundsException, which is swallowed, so the
		// result is null, as it is for empty or null input.
		if (!TextUtils.isEmpty(date)) {
			try {
				return date.substring(0, 10);
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * 获取时间HH:mm
	 */
	public static String formatHHmm(String date){
		if (!TextUtils.isEmpty(date)) {
			try {
				// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are "HH:mm"; input shorter than 16
				// characters ends in null.
				return date.substring(11, 16);
			} catch (Exception e) {
			}
		}

		return null;
	}

    /**
     * 格式化最近联系人时间 hh:mm 昨天 hh:mm yyyy-mm-dd hh:mm
     */
	public static String formatRecentChatDateTime(String datetime){
		// Returns null for empty or unparseable input. Otherwise it returns "HH:mm" for anything
		// after today's midnight (future times included), "昨天 HH:mm" for yesterday, and
		// "yyyy-MM-dd HH:mm" for older times.
		if(TextUtils.isEmpty(datetime)){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date ;
		try {
			date = sdf.parse(datetime);
		} catch (ParseException e) {
			return null;
		}
		Calendar todayC = Calendar.getInstance();

		// Today's midnight: the current date with hour, minute and second zeroed; the millisecond
		// field keeps its current value.
		Calendar today12C = Calendar.getInstance();
		today12C.set(Calendar.YEAR, todayC.get(Calendar.YEAR));
		today12C.set(Calendar.MONTH, todayC.get(Calendar.MONTH));
		today12C.set(Calendar.DAY_OF_MONTH, todayC.get(Calendar.DAY_OF_MONTH));
		today12C.set(Calendar.HOUR_OF_DAY, 0);
		today12C.set(Calendar.MINUTE, 0);
		today12C.set(Calendar.SECOND, 0);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Calendar yestoday12C = Calendar.getInstance();
		// todayC serves as a scratch calendar. It is moved back one day here and six more below to
		// derive the earlier dates, then reset to the parsed time, so these steps must stay in
		// this order.
		todayC.add(Calendar.DAY_OF_MONTH, -1);
		yestoday12C.set(Calendar.YEAR, todayC.get(Calendar.YEAR));
		yestoday12C.set(Calendar.MONTH, todayC.get(Calendar.MONTH));
		yestoday12C.set(Calendar.DAY_OF_MONTH, todayC.get(Calendar.DAY_OF_MONTH));
		yestoday12C.set(Calendar.HOUR_OF_DAY, 0);
		yestoday12C.set(Calendar.MINUTE, 0);
		yestoday12C.set(Calendar.SECOND, 0);
		
		Calendar sevenDayC = Calendar.getInstance();
		todayC.add(Calendar.DAY_OF_MONTH, -6);
		sevenDayC.set(Calendar.YEAR, todayC.get(Calendar.YEAR));
		sevenDayC.set(Calendar.MONTH, todayC.get(Calendar.MONTH));
		sevenDayC.set(Calendar.DAY_OF_MONTH, todayC.get(Calendar.DAY_OF_MONTH));
		sevenDayC.set(Calendar.HOUR_OF_DAY, 0);
		sevenDayC.set(Calendar.MINUTE, 0);
		sevenDayC.set(Calendar.SECOND, 0);

		// From here on todayC holds the parsed message time and is compared against the midnight
		// boundaries.
		todayC.setTime(date);

		
		if(todayC.after(today12C)){
			return formatHHmm(datetime);
		}else if(todayC.before(today12C)&&todayC.after(yestoday12C)){
			return String.format("昨天 %s", formatHHmm(datetime));
		}else{
			return String.format("%s %s", formatyyMMdd(datetime), formatHHmm(datetime));
		}

	}

	
	/**
	 * 将毫秒时间转换为时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertMsec2DateTime(String time){
		// date starts as the input, so a difference of zero or less matches no branch and the
		// original string comes back. Any exception, including a non-numeric time, gives "".
		String date = time;
		if(TextUtils.isEmpty(time)){
			return null;
		}
		try {
			long nowtime = System.currentTimeMillis();
			String dateStr = "";
			Date lastDate = getLastDate(nowtime);
			dateStr = dateToStr(lastDate);
			StringBuffer sb = new StringBuffer(dateStr);
			sb.append(" 23:59:59");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long lastStartDay = sdf.parse(sb.toString()).getTime();
			// This reads time as epoch milliseconds, as the branches below do.
			long lastDay = nowtime-Long.parseLong(time);
			SimpleDateFormat dateFormat24 = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateFormatForWeek = new SimpleDateFormat("MM-dd HH:mm");
			// Buckets follow elapsed 24-hour periods rather than calendar days: 30 hours ago is
			// 108,000,000 ms, which falls in [86,400,000, 172,800,000) and becomes "昨天HH:mm".
			if (0<lastDay && lastDay<24*3600*1000) {
				date = dateFormat24.format(new Date(Long.parseLong(time)));
			}else if(24*3600*1000<=lastDay && lastDay<2*24*3600*1000){
				date = "昨天"+dateFormat24.format(new Date(Long.parseLong(time)));
			}else if(2*24*3600*1000<=lastDay && lastDay<3*24*3600*1000){
				date = "前天"+dateFormat24.format(new Date(Long.parseLong(time)));
			}else if(3*24*3600*1000<=lastDay){
				// Three or more full days back shows month, day and time.
				date = dateFormatForWeek.format(new Date(Long.parseLong(time)));
			}
		
		} catch (Exception e) {
			return "";
		}
		
		return date;
	}
	
	/**
	 * Takes "yyyy-MM-dd HH:mm:ss" text, converts it through convertDateTime2Msec and formats the
	 * instant as "HH:mm". Unparseable text makes Long.parseLong throw, which leaves the result as
	 * "".
	 */
	public static String getTodayDateFormat(String time){
		String date = "";
		if(time == null){
			return null;
		}
		SimpleDateFormat dateFormat24 = new SimpleDateFormat("HH:mm");
		try { 
			date = dateFormat24.format(new Date(Long.parseLong(convertDateTime2Msec(time))));
		} catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * Same conversion with a "昨天" prefix.
	 */
	public static String getYestodayDateFormat(String time){
		String date = "";
		if(time == null){
			return null;
		}
		SimpleDateFormat dateFormat24 = new SimpleDateFormat("HH:mm");
		try { 
			date = "昨天"+dateFormat24.format(new Date(Long.parseLong(convertDateTime2Msec(time))));
		} catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * Same conversion with a "前天" prefix.
	 */
	public static String getBeforeYestodayDateFormat(String time){
		String date = "";
		if(time == null){
			return null;
		}
		SimpleDateFormat dateFormat24 = new SimpleDateFormat("HH:mm");
		try { 
			date = "前天"+dateFormat24.format(new Date(Long.parseLong(convertDateTime2Msec(time))));
		} catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * Same conversion, shown as month, day and time for the chat screen.
	 */
	public static String getBeforeBeforeYestodayDateFormatAtChatActivity(String time){
		String date = "";
		if(time == null){
			return null;
		}
		SimpleDateFormat dateFormat24 = new SimpleDateFormat("MM-dd HH:mm");
		try { 
			date = dateFormat24.format(new Date(Long.parseLong(convertDateTime2Msec(time))));
		} catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * Same conversion, shown as date only for the recent-chat list.
	 */
	public static String getBeforeBeforeYestodayDateFormatAtRecentChatListActivity(String time){
		String date = "";
		if(time == null){
			return null;
		}
		SimpleDateFormat dateFormat24 = new SimpleDateFormat("yyyy-MM-dd");
		try { 
			date = dateFormat24.format(new Date(Long.parseLong(convertDateTime2Msec(time))));
		} catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * Compares calendar days, not elapsed time: the synced server time and time are both cut to
	 * midnight before subtracting. Results: -1 for null, -2 when either fails to parse, and 2, 3
	 * or 4 for one, two, or three or more days back. It returns 1 otherwise, including same day
	 * and future dates, because 0 and negative differences match no branch and the default stays.
	 */
	public static int isDisplayDatetime(String time){
		int datetimeType = 1;
		if(time == null){
			return -1;
		}
		String serverTime = getServerTime();
		String currentdate = convertDateTime2DateMsec(serverTime);
		String targetdate = convertDateTime2DateMsec(time);
		
		try {
			// Example: a target one calendar day before the server date gives 86,400,000 ms on a
			// day without a clock change, which lands in [86,400,000, 172,800,000) and yields 2.
			long lastDay = Long.parseLong(currentdate)-Long.parseLong(targetdate);
			
			if (0<lastDay && lastDay<24*3600*1000) { 
				datetimeType = 1;
			}else if(24*3600*1000<=lastDay && lastDay<2*24*3600*1000){
				datetimeType = 2;
			}else if(2*24*3600*1000<=lastDay && lastDay<3*24*3600*1000){
				datetimeType = 3;
			}else if(3*24*3600*1000<=lastDay){
				datetimeType = 4;
			}	
		} catch (Exception e) {
			datetimeType = -2;
		}
		return datetimeType;
	}
	
	/**
	 * Uses the same day bucketing as isDisplayDatetime but returns the label. Same day and future
	 * dates use "HH:mm", and older dates pick the yesterday or day-before format. For three or
	 * more days back, isChatActivity chooses between "MM-dd HH:mm" and "yyyy-MM-dd". Parse
	 * failures end as "".
	 */
	public static String getDisplayDateTime(String time, Boolean isChatActivity){
		if(time == null){
			return null;
		}
		String serverTime = getServerTime();
		String currentdate = convertDateTime2DateMsec(serverTime);
		String targetdate = convertDateTime2DateMsec(time);
		try {
			long lastDay = Long.parseLong(currentdate)-Long.parseLong(targetdate);
			
			if (0<=lastDay && lastDay<24*3600*1000) { 
				return getTodayDateFormat(time);
			}else if(24*3600*1000<=lastDay && lastDay<2*24*3600*1000){
				return getYestodayDateFormat(time);
			}else if(2*24*3600*1000<=lastDay && lastDay<3*24*3600*1000){
				return getBeforeYestodayDateFormat(time);
			}else if(3*24*3600*1000<=lastDay){
				if (isChatActivity) {
					return getBeforeBeforeYestodayDateFormatAtChatActivity(time);
				} else {
					return getBeforeBeforeYestodayDateFormatAtRecentChatListActivity(time);
				}
			}else{
				return getTodayDateFormat(time);
			}
			
		} catch (Exception e) {
		} 
		
		return "";
	}
	
	public static Boolean compareDatetimeBetween3Minutes(String time1, String time2){
		if(TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)){
			return false;
		}else{
			Boolean compareResult = false;//默认时间戳误差大于3分钟
			
			String time1NoSecond = convertDateTime2MinuteMsec(time1);	//去掉秒数
			String time2NoSecond = convertDateTime2MinuteMsec(time2);
			
			try {
				// Example: "…12:00:59" and "…12:03:00" reduce to 12:00 and 12:03, which are
				// 180,000 ms apart, within the inclusive limit, so the result is true. Either text
				// failing to parse leaves false.
				long lastDay = Math.abs(Long.parseLong(time2NoSecond)-Long.parseLong(time1NoSecond));
				
				if (0<=lastDay && lastDay<=3*60*1000) { 	//3分钟
					compareResult = true;
				}
				
			} catch (Exception e) {
			}
			return compareResult;
		}
	}
	
	/**
	 * Stores the parsed server time together with the device time at that moment; getServerTime
	 * adds the device time elapsed since then. Unparseable text stores the device's own time,
	 * making the offset zero.
	 */
	public static void synchrosizedServerTime(String serverTimeStr){
		Date date = null;
		try {
			date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse(serverTimeStr);
		} catch (ParseException e) {
			date = new Date();
		}
		serverTime = date.getTime();
		localTime = System.currentTimeMillis();
	}
	
	public static String getServerTime(){
		// Example: a sync with server "10:00:00" while the device read 09:58:00 stores a 2-minute
		// lead. When the device later reads 09:59:30, this returns 10:01:30. Changing the device
		// clock after a sync shifts the result by the same amount.
		long time = System.currentTimeMillis()-localTime + serverTime;
		Date date = new Date(time);
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format(date);
	}
	public static String date2String(Date date){
		SimpleDateFormat sdf= new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        return sdf.format(date);
	}
	
	 /**
     * 根据日期 yyyy-MM-dd 找到对应日期在一年中的周数
     */
    public static int getWeekOfYear(String CurrentDate){
    	try {
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    		Calendar c = Calendar.getInstance();
    		// 设置一周的第一天，按中国的习惯一周的第一天是周一
    		c.setFirstDayOfWeek(Calendar.MONDAY);
    		c.set(Calendar.DAY_OF_WEEK, 2);
    		// With Monday as the first day and a one-day minimum, week 1 is the Monday-started
    		// week containing 1 January, so late-December days in that week report 1.
    		c.setMinimalDaysInFirstWeek(1);

    		c.setTime(formatter.parse(CurrentDate));
    		return c.get(Calendar.WEEK_OF_YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 means the text failed to parse.
		return 0;
    }
	 

	public static int getBeforeWeekOfYear(Date CurrentDate){
		int week = 0;
		try {
			Calendar c = Calendar.getInstance();
			// 设置一周的第一天，按中国的习惯一周的第一天是周一
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, 2);
			c.setMinimalDaysInFirstWeek(1);

			c.setTime(CurrentDate);
			week = c.get(Calendar.WEEK_OF_YEAR);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		// Subtracting one makes any date in week 1 give 0, the same value a failure returns.
		return week - 1;
	}



	/**
	 * Joins the current year with the previous week number, unpadded: in week 10 it produces the
	 * year followed by "-9".
	 */
	public static String getBeforeWeekOfYear(){

		SimpleDateFormat format    =   new   SimpleDateFormat   ("yyyy");
		Date  curDate   = new Date(System.currentTimeMillis());
		String   dateYear   =   format.format(curDate);
		int weekOfYear =  getBeforeWeekOfYear(curDate);
		StringBuilder sb = new StringBuilder();
		sb.append(dateYear);
		sb.append("-");
		sb.append(weekOfYear);
		return sb.toString();
	}
	 /**
     * 获取运营状态月份
     */
    public static List<String> getOperationStateMonths(){
    	List<String> returnMonths = new ArrayList<String>();
    	
    	int month = Calendar.getInstance().get(Calendar.MONTH);
    	int year = Calendar.getInstance().get(Calendar.YEAR);
    	month = month+1;
    	// Example: in March Calendar.MONTH is 2, so month becomes 3 and then 2. The list runs
    	// "Y-02", "Y-01", then wraps at 0 to "(Y-1)-12" and continues down to "(Y-1)-03", 12
    	// entries newest first. In January this branch starts directly at December of the previous
    	// year.
    	if(month == 1){
    		year = year -1;
    		month = 12;
    	}else{
    		month = month -1;
    	}
		for (int i = 0; i < 12; i++) {
			if(month == 0){
				year = year -1;
	    		month = 12;
			}
			String yearMonth;
			if(month<10){
				yearMonth = year + "-" + "0" +month;
			}else{
				yearMonth = year + "-" + month;
			}
			
			returnMonths.add(yearMonth);
			month = month-1;
		}
    	
    	return returnMonths;
    }
    
    /**
     * Calendar.add keeps the time of day across a clock change, unlike getLastDate's fixed 24-hour
     * step.
     */
    public static Calendar getLastDayCalendar(){
    	Date curDate   = new Date();
		Calendar calendar = Calendar.getInstance();
    	calendar.setTime(curDate);
    	calendar.add(Calendar.DAY_OF_MONTH, -1);
    	
    	return calendar;
    }
    
    /**
     * 获取一个月前的当前时间
     */
    public static Calendar getLastMonthCalendar(){
    	// Calendar.add clamps the day: on the 31st, a target month of 30 days gives the 30th.
    	Date curDate   = new Date();
		Calendar calendar = Calendar.getInstance();
    	calendar.setTime(curDate);
    	calendar.add(Calendar.MONTH, -1); //一个月
    	
    	return calendar;
    }
    
    /**
     * 根据时间间隔单位获取从startTime到当前时间的时间长度
     * @param startTime  yyyy-MM-dd HH:mm:ss
     * @param intervalUnit
     * @return
     */
    public static long getTimeInterval(String startTime, long intervalUnit){
    	// The current device time is formatted to the same pattern so both sides parse alike,
    	// which drops its millisecond part.
    	String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    	return getTimeInterval(startTime,currentDate,intervalUnit);
    }
    
    /**
     * 根据时间间隔单位获取从startTime到currentTime的时间长度
     * @param startTime startTime  yyyy-MM-dd HH:mm:ss
     * @param currentTime currentTime  yyyy-MM-dd HH:mm:ss
     * @param intervalUnit one of DateTimeUtils.INTERVAL_UNIT_MILLISSECOND, DateTimeUtils.INTERVAL_UNIT_SECOND, DateTimeUtils.INTERVAL_UNIT_MINUTE, DateTimeUtils.INTERVAL_UNIT_HOUR, DateTimeUtils.INTERVAL_UNIT_WEEK, DateTimeUtils.INTERVAL_UNIT_DAY
     * @return
     */
    public static long getTimeInterval(String startTime, String currentTime, long intervalUnit){
    	
    	long interval = 0;
    	
    	try{
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		Date startDate = sdf.parse(startTime);
    		Date currentDate = sdf.parse(currentTime);
    		// Example: 10:00:00 to 12:59:59 is 10,799,000 ms; divided by INTERVAL_UNIT_HOUR this
    		// truncates to 2. Zero or negative differences stay 0, and parse failures or a zero
    		// unit also give 0.
    		long intervalTime = currentDate.getTime()-startDate.getTime();
    		if(intervalTime>0){
    			interval = intervalTime/intervalUnit;
    		}
    	}catch(Exception e){
    		interval = 0;
    	}
    	
    	return interval;
    }
    
    
    
    /**
     * 根据当前时间格式化当前时间前90天 时间格式 (yyyy-MM-dd HH:mm:ss)
     * @return  格式化之后的时间值 yyyy-MM-dd HH:mm:ss
     */
    public static String format90DayBeforeDate(){
    	String resultDate = null;
    	try{
    		// Steps back exactly 90 × 24 hours, so across a clock change the time of day shifts by
    		// that change. The L suffix keeps the product, 7,776,000,000, in long range, since it
    		// exceeds int range.
    		long curTime = System.currentTimeMillis()-(90L*24*60*60*1000);
    		Date curDate   = new Date(curTime);
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	resultDate = sdf.format(curDate);
    	}catch(Exception e){
    		
    	}
    	
    	return resultDate;
    }
    
    /**
     * 根据当前时间格式化当前时间前30天 时间格式 (yyyy-MM-dd HH:mm:ss)
     * @return  格式化之后的时间值 yyyy-MM-dd HH:mm:ss
     */
    public static String format30DayBeforeDate(){
    	String resultDate = null;
    	try{
    		// 30 days is 2,592,000,000 ms, which also exceeds int range, hence 30L.
    		long curTime = System.currentTimeMillis()-(30L*24*60*60*1000);
    		Date curDate   = new Date(curTime);
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	resultDate = sdf.format(curDate);
    	}catch(Exception e){
    		
    	}
    	
    	return resultDate;
    }
    
    
    
    /**
     * 时间多加/减几个单位时间
     * @param preDateTime 原始时间 
     * @param field  加/减的时间单位  比如 Calendar.DAY_OF_MONTH
     * @param amount 加/减 单位的数量
     * @return
     */
    public static String diffDateTime(String preDateTime,int field, int amount){
    	// Any exception, such as unparseable text or an invalid field, leaves null. Calendar.add
    	// carries into larger fields, so adding one DAY_OF_MONTH to a month's last day gives the
    	// first of the next month.
    	String diffResDate = null;
    	try{
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		Date toBeDiffDate = sdf.parse(preDateTime);
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(toBeDiffDate);
    		calendar.add(field,amount); // Calendar.SECOND  Calendar.DAY_OF_MONTH
    		Date lastDate = calendar.getTime();
    		diffResDate = sdf.format(lastDate);
    	}catch(Exception e){
    		
    	}
    	
    	return diffResDate;
    }
    
    
    
    /**
     * Moves preDateTime forward by 30 seconds per unit of field, so field 2 gives one minute
     * later; on any failure the input comes back unchanged.
     */
    public static String test(String preDateTime,int field){
    	try{
    		Calendar rightNow = Calendar.getInstance();
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		Date runDate = sdf.parse(preDateTime);
    		rightNow.setTime(runDate);
    		rightNow.add(Calendar.SECOND,30*field);
    		Date lastDate = rightNow.getTime();
    		preDateTime = sdf.format(lastDate);
    	}catch(Exception e){
    		
    	}
    	
    	return preDateTime;
    }
    
    
    /**
     * 将毫秒格式化成时分秒
     * @param millisecond 毫秒时间
     * @return
     */
    public static String formatHHMMSS(long millisecond){
    	// Treats millisecond as an epoch instant in the default time zone, so the output is that
    	// instant's clock time; 0 gives "00:00:00" only where the zone offset is zero.
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    	Date formatDate = new Date(millisecond);
    	return sdf.format(formatDate);
    }
    
    
    /**
     * 将毫秒格式化成年月日
     * @param millisecond 毫秒时间
     * @return
     */
    public static String formatData(long millisecond){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Date formatDate = new Date(millisecond);
    	return sdf.format(formatDate);
    }
    
    public static String leftDDHHMMSS(Context mContext,long left){
    	StringBuffer sb = new StringBuffer();
    	
		// Splits left into whole days, hours and minutes and discards seconds: 90,061,000 ms gives
		// 1 day, the remaining 3,661,000 gives 1 hour, and the remaining 61,000 gives 1 minute.
		// Unit words come from string resources.
		long ddSec = left/(24*60*60*1000);
		long remainderDDSec = left -(ddSec*24*60*60*1000);
		long hhSec = remainderDDSec/(60*60*1000);
		long remainderHHSec = remainderDDSec-(hhSec*60*60*1000);
		long mmSec = remainderHHSec/(60*1000);
		sb.append(ddSec).append(mContext.getString(R.string.ddtl_day)).append(hhSec).append(mContext.getString(R.string.ddtl_hour)).append(mmSec).append(mContext.getString(R.string.ddtl_min));
		return sb.toString();
    }
    
    
    public static String leftTimeAutoShow(Context mContext,long left){
    	StringBuffer sb = new StringBuffer();
    	
		long ddSec = left/(24*60*60*1000);
		long remainderDDSec = left -(ddSec*24*60*60*1000);
		long hhSec = remainderDDSec/(60*60*1000);
		long remainderHHSec = remainderDDSec-(hhSec*60*60*1000);
		long mmSec = remainderHHSec/(60*1000);
		// Leading zero units are left out: 3,661,000 ms shows only hours and minutes, and anything
		// under a minute shows 0 minutes.
		if(ddSec>0){
			sb.append(ddSec);
			sb.append(mContext.getString(R.string.ddtl_day));
			sb.append(hhSec);
			sb.append(mContext.getString(R.string.ddtl_hour));
			sb.append(mmSec);
			sb.append(mContext.getString(R.string.ddtl_min));
		}else if(hhSec>0){
			sb.append(hhSec);
			sb.append(mContext.getString(R.string.ddtl_hour));
			sb.append(mmSec);
			sb.append(mContext.getString(R.string.ddtl_min));
		}else{
			sb.append(mmSec);
			sb.append(mContext.getString(R.string.ddtl_min));
		}
		
		return sb.toString();
    }
     
   /**
	 * 格式化最近联系人时间 N分钟前/N小时前 昨天 星期A yyyy-mm-dd
	 */
	public static String formatDoctorRecentChatDateTime2(String datetime){
		// Returns null for empty or unparseable text. Otherwise it returns a relative label for
		// today and "昨天 " for yesterday. The six days before yesterday get a weekday name, and
		// anything older gets the "yyyy-MM-dd" part.
		if(TextUtils.isEmpty(datetime)){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date ;
		try {
			date = sdf.parse(datetime);
		} catch (ParseException e) {
			return null;
		}
		Calendar todayC = Calendar.getInstance();

		Calendar today12C = Calendar.getInstance();
		today12C.set(Calendar.YEAR, todayC.get(Calendar.YEAR));
		today12C.set(Calendar.MONTH, todayC.get(Calendar.MONTH));
		today12C.set(Calendar.DAY_OF_MONTH, todayC.get(Calendar.DAY_OF_MONTH));
		today12C.set(Calendar.HOUR_OF_DAY, 0);
		today12C.set(Calendar.MINUTE, 0);
		today12C.set(Calendar.SECOND, 0);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar yestoday12C = Calendar.getInstance();
		todayC.add(Calendar.DAY_OF_MONTH, -1);
		yestoday12C.set(Calendar.YEAR, todayC.get(Calendar.YEAR));
		yestoday12C.set(Calendar.MONTH, todayC.get(Calendar.MONTH));
		yestoday12C.set(Calendar.DAY_OF_MONTH, todayC.get(Calendar.DAY_OF_MONTH));
		yestoday12C.set(Calendar.HOUR_OF_DAY, 0);
		yestoday12C.set(Calendar.MINUTE, 0);
		yestoday12C.set(Calendar.SECOND, 0);

		Calendar sevenDayC = Calendar.getInstance();
		// Together with the earlier -1, this puts sevenDayC at midnight seven calendar days back,
		// the lower edge of the weekday bucket.
		todayC.add(Calendar.DAY_OF_MONTH, -6);
		sevenDayC.set(Calendar.YEAR, todayC.get(Calendar.YEAR));
		sevenDayC.set(Calendar.MONTH, todayC.get(Calendar.MONTH));
		sevenDayC.set(Calendar.DAY_OF_MONTH, todayC.get(Calendar.DAY_OF_MONTH));
		sevenDayC.set(Calendar.HOUR_OF_DAY, 0);
		sevenDayC.set(Calendar.MINUTE, 0);
		sevenDayC.set(Calendar.SECOND, 0);

		todayC.setTime(date);


		if(todayC.after(today12C)){
			return formatToday(datetime);
		}else if(todayC.before(today12C)&&todayC.after(yestoday12C)){
			return "昨天 ";

		}else if(todayC.before(yestoday12C)&&todayC.after(sevenDayC)){
			// todayC now holds the parsed time, so getWeek formats the message's own day.
			return getWeek(todayC);
		}else{
			return formatyyMMdd(datetime);
		}


	}
	/**
	 * between counts the ms elapsed since the parsed time. Example: 150,000 gives "2分钟前" (150,000
	 * / 60,000, truncated) and 7,300,000 gives "2小时前". Up to one minute, or a future time, gives
	 * "1分钟前".
	 */
	private static String formatToday(String datetime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date ;
		try {
			date = sdf.parse(datetime);
		} catch (ParseException e) {
			return null;
		}
		Calendar todayC = Calendar.getInstance();

		Calendar dataC = Calendar.getInstance();
		dataC.setTime(date);
		todayC.setTimeInMillis(System.currentTimeMillis());
		long between = System.currentTimeMillis() - dataC.getTimeInMillis();
		if (between > MIN && between < HOUR){
			return (between/MIN)+"分钟前";
		}else if(between>HOUR){
			return (between/HOUR)+"小时前";
		}else return "1分钟前";
	}

	/**
	 * time is in seconds. Example: 45 gives "45秒", 125 gives "2分5秒", and 3725 gives "1小时2分5秒"
	 * (3725 / 3600 = 1, 125 / 60 = 2, remainder 5).
	 */
	public static String getDate(Integer time) {
		StringBuilder time1 = new StringBuilder();
		if (time<60){
			time1.append(time);
			time1.append("秒");
		}else if (time > 60 && time < 60 * 60){
			int m = time / 60;
			int s  = time %60;
			time1.append(m);
			time1.append("分");
			time1.append(s);
			time1.append("秒");

		}else {
			int h = time / (60*60);
			int m = (time % 3600) / 60;
			int s  = time % 3600 %60;
			time1.append(h);
			time1.append("小时");
			time1.append(m);
			time1.append("分");
			time1.append(s);
			time1.append("秒");

		}

		return time1.toString();

	}


	/**
	 * duration is in milliseconds, and each unit is zero-padded. Example: 3,725,000 is 3725 s or
	 * 62 min, so 1 hour, 2 minutes and 3725 − 3600 − 120 = 5 seconds, giving "01时02分05秒". A
	 * positive value under 1000 gives "00秒", and zero or less gives "00:00:00".
	 */
	public static String msecToTime(int duration) {

		if (duration <= 0) {
			return "00:00:00";
		}
		int totalSeconds = duration / 1000;
		int totalMinutes = totalSeconds / 60;
		int milliseconds = duration % 1000;
		if(totalSeconds < 60){
			return unitFormat(totalSeconds)+"秒";
		}else if(totalMinutes < 60){
			int seconds = totalSeconds % 60;
			return unitFormat(totalMinutes)+"分"+unitFormat(seconds)+"秒";
		}else{
			int hours = totalMinutes / 60;
			int minutes = totalMinutes % 60;
			int seconds = totalSeconds-(hours*60*60) - (minutes*60);
			return unitFormat(hours)+"时"+unitFormat(minutes)+"分"+unitFormat(seconds)+"秒";
		}
	}
	/**
	 * Pads 0–9 to two digits ("7" becomes "07"); negatives and values of 10 or more come back as
	 * plain numbers.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
	/**
	 * Pads to three digits: 7 becomes "007" and 42 becomes "042"; negatives and 100 or more are
	 * unchanged.
	 */
	public static String unitFormat2(int i){
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "00" + Integer.toString(i);
		else if(i>=10 && i< 100)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
}
