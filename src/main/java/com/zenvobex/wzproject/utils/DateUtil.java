/*
 * Helpers that format and parse dates using SimpleDateFormat patterns chosen by an integer type
 * code. They also compare dates or date strings, count days back to today, and test whether a time
 * falls inside an inclusive range. Each call builds a fresh SimpleDateFormat in the default locale
 * and time zone, so no formatter is shared between calls. daysOfTwo and the string overload of
 * belongCalendar both go through getDate, which pads short strings before parsing.
 */
package com.zenvobex.wzproject.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String getTime(Date date, int type) {
        // Patterns by type: 0 to the hour, 1 and 3 to the day, 2 to the month, 4 to the minute, 5
        // time of day only, and 6 to the second. Only types 0 to 6 set a pattern.
        SimpleDateFormat df = null;

        if (type == 0) {
            df = new SimpleDateFormat("yyyy-MM-dd HH");
        }
        if (type == 1) {// 格式到日
            df = new SimpleDateFormat("yyyy-MM-dd");
        }
        if (type == 2) {// 格式到月
            df = new SimpleDateFormat("yyyy-MM");
        }
        if (type == 3) {
            df = new SimpleDateFormat("yyyy-MM-dd");
        }
        if (type == 4) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        if (type == 5) {
            df = new SimpleDateFormat("HH:mm");
        }
        if (type == 6) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return df.format(date);
    }

    /**
     * 把string 转化为date类型 1,yyyy-MM-dd 2，yyyy-MM 3,yyyy-MM-dd 4 yyyy-MM-dd HH:mm
     * 0 yyyy-MM-dd HH
     *
     * @throws ParseException
     */
    public static Date getDate(String strDate, int type) throws ParseException {
        // The branch is chosen first by input length and then by type. Strings longer than 10
        // characters are parsed as they are, while 10-character days and 7-character months get
        // padding appended so the longer patterns can match.
        SimpleDateFormat df = null;
        String str = null;
        // strDate must be non-null, because its length is read before any other check.
        int leng = strDate.length();
        if (leng > 10) {
            if (type == 0) {
                df = new SimpleDateFormat("yyyy-MM-dd HH");
                str = strDate;
            }
            if (type == 1) {// 格式到日
                df = new SimpleDateFormat("yyyy-MM-dd");
                str = strDate;
            }
            if (type == 2) {// 格式到月
                df = new SimpleDateFormat("yyyy-MM");
                str = strDate;
            }
            if (type == 3) {
                df = new SimpleDateFormat("yyyy-MM-dd");
                str = strDate;
            }
            if (type == 4) {
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                str = strDate;
            }
        }
        if (leng == 10) {// 格式到日，时间都是需要确切的时间
            if (type == 0) {
                df = new SimpleDateFormat("yyyy-MM-dd HH");
                // The day gets " 00:00" appended. DateFormat.parse stops once the pattern is
                // satisfied, so the minutes text is ignored and the result is that day at hour 00.
                str = strDate + " 00:00";
            }
            if (type == 1) {// 格式到日
                df = new SimpleDateFormat("yyyy-MM-dd");
                str = strDate;
            }
            if (type == 2) {// 格式到月
                df = new SimpleDateFormat("yyyy-MM");
                str = strDate;
            }
            if (type == 3) {
                df = new SimpleDateFormat("yyyy-MM-dd");
                str = strDate;
            }
        }
        if (leng == 7) {// 格式到月，时间都是需要确切的时间
            if (type == 0) {
                df = new SimpleDateFormat("yyyy-MM-dd HH");
                str = strDate + "-01 00:00";
            }
            if (type == 1) {// 格式到日
                df = new SimpleDateFormat("yyyy-MM-dd");
                // A month gains "-01" so the day pattern reads it as the first of the month; for
                // example, a 7-character yyyy-MM string with type 1 becomes yyyy-MM-01.
                str = strDate + "-01";
            }
            if (type == 2) {// 格式到月
                df = new SimpleDateFormat("yyyy-MM");
                str = strDate;
            }
            if (type == 3) {
                df = new SimpleDateFormat("yyyy-MM-dd");
                str = strDate + "-01" + " " + "00:00";
            }
            if (type == 4) {
                df = new SimpleDateFormat("yyyy-MM-dd");
                str = strDate + "-01" + " " + "00:00";

            }
        }
        // A length and type pair with no branch leaves str null and returns null instead of
        // throwing. Examples are a length of 8, or type 4 with a 10-character day.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Text that does not fit the chosen pattern throws ParseException to the caller.
        Date date = df.parse(str);
        return date;
    }

    /**
     * 获取指定日期的分钟数的日期
     */
    public static String getTimeByMinute(Date time, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Calendar.add rolls over hour, day, month and year, and a negative minute value moves the
        // time backwards. The result is then formatted to the minute.
        calendar.add(Calendar.MINUTE, minute);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = simpleDateFormat.format(calendar.getTime());
        return date;
    }

    public static int compare_date(Date dt1, Date dt2) {
        // Returns 1, -1 or 0 from a millisecond comparison.
        if (dt1.getTime() > dt2.getTime()) {
            return 1;
        } else if (dt1.getTime() < dt2.getTime()) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * 格式到日，比大小
     */

    public static int compare_date(String DATE1, String DATE2) {
        int result = 0;
        // Both strings are parsed as days, and a parse failure is printed and returns 0, the same
        // result as equal days.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 比较时间大小
     */

    public static int compare_time(String DATE1, String DATE2) {
        int result = 0;
        // Both strings are parsed to the minute, and a parse failure is printed and returns 0.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() == dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 格式到日
     */
    public static int daysOfTwo(String time) {
        int daysBetween =0;
        Calendar aCalendar = Calendar.getInstance();
        try {
            // This counts whole calendar days from the given day to today, also across a year
            // boundary. A parse failure returns 0.
            Date date = getDate(time, 1);
            Date today = new Date();
            aCalendar.setTime(today);
            // Today is cut to midnight so the difference is close to a whole number of days, and
            // Math.round absorbs an hour gained or lost at a daylight-saving change. For example,
            // yesterday gives 1 and tomorrow gives -1.
            aCalendar.set(Calendar.HOUR_OF_DAY, 0);
            aCalendar.set(Calendar.MINUTE, 0);
            aCalendar.set(Calendar.SECOND, 0);
            aCalendar.set(Calendar.MILLISECOND, 0);
            daysBetween = (int) Math.round((aCalendar.getTimeInMillis() - date.getTime()) / 86400000.0);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return daysBetween;
    }

    /**
     * Unlike the String overload, this is an instance method. The range is inclusive: it is true
     * when nowTime lies strictly between the bounds or equals either bound to the millisecond.
     */
    public boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        // 设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        // 设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        // 设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        // 处于开始时间之后，和结束时间之前的判断
        return ((date.after(begin) && date.before(end)) || (nowTime.compareTo(beginTime) == 0 || nowTime.compareTo(endTime) == 0));
    }

    public static boolean belongCalendar(String nowTime1, String beginTime1, String endTime1) {
        Date nowTime = null;
        Date beginTime = null;
        Date endTime = null;

        try {
            // Each string is parsed with type 4: a 16-character yyyy-MM-dd HH:mm value is read to
            // the minute, and a 7-character month is padded to its first day. A parse failure is
            // printed and leaves that Date null.
            nowTime = getDate(nowTime1, 4);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            beginTime = getDate(beginTime1, 4);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endTime = getDate(endTime1, 4);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        // 设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        // 设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        // 处于开始时间之后，和结束时间之前的判断
        return (((date.after(begin) && date.before(end)) || (nowTime.compareTo(beginTime) == 0 || nowTime.compareTo(endTime) == 0)));
    }

}
