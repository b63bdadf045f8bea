package renmelio.struct.confcontrl;

/**
 * What the conference controller knows about the meeting being created or joined: the site
 * (its key, password and host siteName), the meeting and the own user, filled from the join JSON
 * and the web service replies.
 */
public class TbJoinConfInfo {
	public String siteKey;
	public String sitePwd;
	public String siteName;

	public String meetingId;
	public String meetingPassword;
	public String meetingHostPwd;
	public String meetingTopic;
	public String meetingConfig;

	public String userName;
	public String displayName;
	public String createConfDisplayName;
	public String userPwd;
	public int userType;
	public String headPortrait;
	/** The own uid in the meeting, as the web service gave it. */
	public String userSequenceId;

	@Override
	public String toString() {
		return "TbJoinConfInfo [meetingId=" + meetingId + ", userName=" + userName + ", displayName=" + displayName
				+ ", userSequenceId=" + userSequenceId + "]";
	}
}
