/*
 * Maps a numeric conference error code to a two-element string array: element 0 is a level code
 * and element 1 a message of the form "CATEGORY,detail". A single if/else chain compares the long
 * code against fixed hex constants, grouped under application, web server and application server
 * sections, and the first match sets the message. The level starts at "3" and only three codes
 * change it. A code that matches nothing still gets level "3", with an empty message, so an empty
 * element 1 marks an unknown code.
 */
package renmelio.core.confcontrol.errors;

public class ErrorCodes {
	/**
	 * Builds a fresh array on every call. The constants need the L suffix because values such as
	 * 0x3000000CB exceed the int range, so the comparison is done on long.
	 */
	public static String[] getErrorInfo(long nErrorCode) {
		String[] errorInfo = new String[2];
		// Default level for every code, including unknown ones; only the third-party leave code
		// and the duplicated-uid codes overwrite it below.
		errorInfo[0] = "3";

		// app错误码
		if (0x100000002L == nErrorCode) {
			errorInfo[1] = "APP_ERRORCODE,cancel join conference";
		} else if (0x100000003L == nErrorCode) {
			errorInfo[1] = "APP_ERRORCODE,invalid parameter";
		} else if (0x100000006L == nErrorCode || 0x3000000E9L == nErrorCode) {
			// Two codes from different sections share this message: 0x100000006 and 0x3000000E9
			// both report being kicked out by the host, and both keep level 3.
			errorInfo[1] = "APP_ERRORCODE,kicked out by host";
		} else if (0x100000007L == nErrorCode) {
			errorInfo[1] = "APP_ERRORCODE,the app is be killed";
		} else if (0x100000011L == nErrorCode) {
			errorInfo[1] = "APP_ERRORCODE,3rd notify leave/close conference";
			// Only code 0x100000011 lowers the level to "1"; the two elements are independent, so
			// assigning it after the message makes no difference.
			errorInfo[0] = "1";
		} else if (0x100000013L == nErrorCode) {
			errorInfo[1] = "APP_ERRORCODE,conference overtimed,leave/close conference";
		}

		// webserver返回的错误码
		else if (0x20000C354L == nErrorCode) {
			// Message text is returned verbatim, so the category before the comma, here
			// WEBS_ERRORCODE, is part of the string callers receive.
			errorInfo[1] = "WEBS_ERRORCODE,web join conference fail,user identity error";
		} else if (0x20000C358L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,web join conference fail,params error";
		} else if (0x20000C359L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,web join conference fail,conference is not exist or over";
		} else if (0x20000C35AL == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,web join conference fail,conference is not exist";
		} else if (0x20000C35BL == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,web join conference fail,conference is already over";
		} else if (0x20000C484L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,join conference fail,incorrect password";
		} else if (0x20000C47EL == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,web join conference fail,anonymous can't join";
		} else if (0x20000C47FL == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,join conference fail,conference ended";
		} else if (0x20000C480L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,join conference fail,conference is locked";
		} else if (0x20000C481L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,join conference fail,conference do not start";
		} else if (0x20000C482L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,join conference fail,site user count is overflow";
		} else if (0x20000C483L == nErrorCode) {
			errorInfo[1] = "WEBS_ERRORCODE,join conference fail,user count overflow";
		}
		// 创建会议
		else if (0x20000C47DL == nErrorCode) {
			// The only code in the chain about creating rather than joining a conference; it keeps
			// level 3.
			errorInfo[1] = "WEBS_ERRORCODE,creat conference fail,user has in conf";
		}

		// appserver返回的错误码
		else if (0x3000000C9L == nErrorCode) {
			// Application server codes start here; each message carries the
			// SDEMP_ERRORCODE_SDEMP_LEFT_REASON category except the two MSERVER_REQ_RESULT entries
			// for 0x3000000E7 and 0x3000000E8.
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,connect failed";
		} else if (0x3000000CAL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,host left meeting";
		} else if (0x3000000CCL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,server licence has expired";
		} else if (0x3000000CDL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum online meeting number the server limited";
		} else if (0x3000000CEL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum online client number the server limited";
		} else if (0x3000000CFL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,local time and server time difference too much";
		} else if (0x3000000D0L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,version number do not match";
		} else if (0x3000000D1L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting time expire";
		} else if (0x3000000D2L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting has been closed or deleted";
		} else if (0x3000000D3L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,configure error";
		} else if (0x3000000D4L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,no meeting server";
		} else if (0x3000000E0L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,not connected to the server";
		} else if (0x3000000E1L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,uncovered resource conflict";
		} else if (0x3000000E2L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating server failed 1";
		} else if (0x3000000E3L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating server failed 2";
		} else if (0x3000000E4L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating user failed 1";
		} else if (0x3000000E5L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating user failed 2";
		} else if (0x3000000E6L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,database connection failed";
		} else if (0x3000000E7L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_MSERVER_REQ_RESULT,no aio server";
		} else if (0x3000000E8L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_MSERVER_REQ_RESULT,time out";
		}

		else if (0x300009C54L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,conference does not exist";
		} else if (0x300009C55L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile meeting number the site limited";
		} else if (0x300009C56L == nErrorCode || 0x3000000EAL == nErrorCode) {
			// 0x3000000EA is matched together with 0x300009C56, so a code from the 0x3000000xx
			// block shares this meeting-limit message with the 0x300009Cxx group.
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile online client number the meeting limited";
		} else if (0x300009C57L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile online client number the site limited";
		} else if (0x300009C58L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting is closed";
		} else if (0x300009C59L == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,site has set that can join meeting only after host join";
		} else if (0x300009C5AL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,can not join before predetermined time";
		} else if (0x300009C5BL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting has been locked";
		} else if (0x300009C5CL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,web max bystander number in meeting";
		} else if (0x300009C5DL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,web max bystander number in site";
		} else if (0x3000000CBL == nErrorCode || 0x3000000EBL == nErrorCode) {
			errorInfo[1] = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,another user join in using duplicated uid";
			// Duplicated-uid codes 0x3000000CB and 0x3000000EB are the only ones set to level "2";
			// for example getErrorInfo(0x3000000EBL) returns {"2",
			// "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,another user join in using duplicated uid"}.
			errorInfo[0] = "2";
		}

		else {
			// Unknown code: the message is empty rather than null and element 0 stays "3", so
			// getErrorInfo(0) returns {"3", ""}.
			errorInfo[1] = "";
		}

		// Both elements are non-null here, because every branch, including the fallback, assigns
		// element 1.
		return errorInfo;
	}
}
