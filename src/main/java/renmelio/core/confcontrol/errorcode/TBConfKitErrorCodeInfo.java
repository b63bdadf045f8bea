/*
 * Turns a 64-bit finish reason into a two-element string array. Element 0 is a reason flag, and
 * element 1 is a category tag followed by English text. The value is compared against a fixed set
 * of literals with one branch per known code, and a few branches accept two codes that share a
 * message. Each literal is category × 2^32 + detail. For example, 4294967298 is 1×2^32 + 2 (app),
 * and 12884902089 is 3×2^32 + 201, the SDEmp connect-failed leave reason.
 */
package renmelio.core.confcontrol.errorcode;

public class TBConfKitErrorCodeInfo {
	// Codes carry the category in the high 32 bits (1 app, 2 web service, 3 SDEmp) and the detail code in the low 32 bits
	public static String[]	getErrorCodeInfo(long finisthReason){
		// Stays empty unless a branch matches, so callers get an empty message for unknown codes.
		String finisthReasonInfo="";
		
		// The reason flag defaults to "3". Only the third-party leave branch sets "1" and only the
		// duplicate-uid branch sets "2"; every other outcome, matched or not, keeps "3".
		String reason="3";
		if(4294967298L==finisthReason){
			
			finisthReasonInfo="APP_ERRORCODE,cancel join conference";
		}else if(4294967299L==finisthReason){
			
			finisthReasonInfo="APP_ERRORCODE,invalid parameter";
		}else if(4294967302L==finisthReason||12884902121L==finisthReason){

			finisthReasonInfo="APP_ERRORCODE,kicked out by host";
		}else if(4294967303L==finisthReason){

			finisthReasonInfo="APP_ERRORCODE,the app is be killed";
			
		}else if(4294967313L==finisthReason){

			finisthReasonInfo="APP_ERRORCODE,3rd notify leave/close conference";
			
			// This is the only branch that returns flag "1".
			reason="1";
			
		}else if(4294967315L==finisthReason){

			finisthReasonInfo="APP_ERRORCODE,conference overtimed,leave/close conference";
			
		}else if(8589984596L==finisthReason){

			// Web-service codes use category 2, so the detail is the value minus 8589934592. Here
			// 8589984596 − 8589934592 = 50004.
			finisthReasonInfo="WEBS_ERRORCODE,web join conference fail,user identity error";
			
		}else if(8589984600L==finisthReason){

			finisthReasonInfo="WEBS_ERRORCODE,web join conference fail,params error";
			
		}else if(8589984601L==finisthReason){ 

			finisthReasonInfo="WEBS_ERRORCODE,web join conference fail,conference is not exist or over";
			
		}else if(8589984602L==finisthReason){ 
			
			finisthReasonInfo="WEBS_ERRORCODE,web join conference fail,conference is not exist";
			
		}else if(8589984603L==finisthReason){ 
			
			finisthReasonInfo="WEBS_ERRORCODE,web join conference fail,conference is already over";
			
		}else if(8589984893L==finisthReason){ 
			
			finisthReasonInfo="WEBS_ERRORCODE,creat conference fail,user has in conf";
			
		}else if(8589984894L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,web join conference fail,anonymous can't join";
			
		}else if(8589984895L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,join conference fail,conference ended";
			
		}else if(8589984896L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,join conference fail,conference is locked";
			
		}else if(8589984897L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,join conference fail,conference do not start";
			
		}else if(8589984898L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,join conference fail,site user count is overflow";
			
		}else if(8589984899L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,join conference fail,user count overflow";
			
		}else if(8589984900L==finisthReason){
			
			finisthReasonInfo="WEBS_ERRORCODE,join conference fail,incorrect password";
			
		}else if(12884902092L==finisthReason){
			
			// From here on, SDEmp codes are 3×2^32 = 12884901888 plus a leave reason. Here
			// 12884902092 − 12884901888 = 204, which is SERV_LICENCE_EXPIRE.
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,server licence has expired";
			
		}else if(12884902093L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum online meeting number the server limited";
			
		}else if(12884902094L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum online client number the server limited";
			
		}else if(12884902095L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,local time and server time difference too much";
			
		}else if(12884902096L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,version number do not match";
			
		}else if(12884902097L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting time expire";
			
		}else if(12884902098L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting has been closed or deleted";
			
		}else if(12884902099L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,configure error";
			
		}else if(12884902100L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,no meeting server";
			
		}else if(12884902112L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,not connected to the server";
			
		}else if(12884902113L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,uncovered resource conflict";
			
		}else if(12884902114L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating server failed 1";
			
		}else if(12884902115L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating server failed 2";
			
		}else if(12884902116L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating user failed 1";
			
		}else if(12884902117L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating user failed 2";
			
		}else if(12884902118L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,database connection failed";
			
		}else if(12884902119L==finisthReason){
			
			// Details 231 and 232 are the MSERVER_REQ_RESULT codes, so this branch and the next
			// use the MSERVER_REQ_RESULT tag instead of the leave-reason tag.
			finisthReasonInfo="SDEMP_ERRORCODE_MSERVER_REQ_RESULT,no aio server";
			
		}else if(12884902120L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_MSERVER_REQ_RESULT,time out";
			
		}else if(12884941908L==finisthReason){
			
			// 12884941908 − 12884901888 = 40020, the start of the database band. The following
			// branches step through 40021 to 40029.
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,conference does not exist";
			
		}else if(12884941909L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile meeting number the site limited";
			
		}else if(12884941910L==finisthReason||12884902122L==finisthReason){
			
			// Also accepts 3×2^32 + 234, which is MEMBER_FULL, under the same meeting-limit
			// message.
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile online client number the meeting limited";
			
		}else if(12884941911L==finisthReason){
		
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile online client number the site limited";
		
		}else if(12884941912L==finisthReason){
		
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting is closed";
		
		}else if(12884941913L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,site has set that can join meeting only after host join";
			
		}else if(12884941914L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,can not join before predetermined time";
			
		}else if(12884941915L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting has been locked";
			
		}else if(12884941916L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,web max bystander number in meeting";
			
		}else if(12884941917L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,web max bystander number in site";
			
		}else if(12884902091L==finisthReason||12884902123L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,another user join in using duplicated uid";
		
			// Flag "2" is set for both 203 and 235, so callers can single out a duplicate-uid exit
			// by the flag alone.
			reason="2";		
		
		}else if(12884902089L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,connect failed";
			
		}else if(12884902090L==finisthReason){
			
			finisthReasonInfo="SDEMP_ERRORCODE_SDEMP_LEFT_REASON,host left meeting";

		}
		// A new array is built on each call, and element 0 is one of "1", "2" or "3".
		return new String[]{reason,finisthReasonInfo};
	}

}
