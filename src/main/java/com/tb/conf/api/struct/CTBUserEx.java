/*
 * Extends the user record with a list of per-channel video entries and with bit-flag helpers over
 * the inherited status and permission words and its own operation word. User-level queries mask
 * those words directly. Video queries walk listVideoInfo, match entries by channelId and mostly
 * stop at the first hit. AddVideo, RemoveVideo and the Modify methods are the only members here
 * that change the list or its entries. They mutate entries in place, so a caller holding a
 * RosterVideoStatusEx sees the change. clone gives a copy whose video list and bound user are
 * separate from the original's.
 */
package com.tb.conf.api.struct;

import java.util.ArrayList;

public class CTBUserEx  extends TBUserEx implements Cloneable {
	/**
	 * Entries are keyed by channelId. AddVideo updates an existing channel instead of appending a
	 * duplicate, so while only AddVideo inserts, each channelId appears once.
	 */
	public ArrayList<RosterVideoStatusEx> listVideoInfo = new ArrayList<RosterVideoStatusEx>();;
	/**
	 * Operation bits as read below: 1 by IsTalking, 2 when set makes IsAcceptAudioData false, 8
	 * and 0x10 by the two host-accept checks, 0x80 by IsBystanderUpgradeAcceptByHost.
	 */
	public int   nOperated;
	public int   nVoiceLast = 0; //上次发声时间
	public int   nHandupTimestamp = 0; //上次举手时间
	/**
	 * Stays -1 until a channel is assigned; GetPrimaryVideoChannelID returns it unchanged.
	 */
	public int   nPrimaryChannelId = -1;
	public long  nRegId = 0;
	public byte  nLevel = 2;
	public byte   nSex = 1;	//男1,默认值，女0
	public String strHeadPortrait; // 头像url
	public String szSortName;
	public String szRegUsername;
	public String szSeqID;
	public byte byteInviteFlag = 0;
	/**
	 * Linked user record; clone copies it deeply when it is not null.
	 */
	public CTBUserEx objBindPstn;
	/**
	 * super.clone copies only primitives and references, so the list and the bound user are
	 * replaced with fresh copies. Without this, changing a video entry's status on the clone would
	 * also change the original. Each entry is copied through RosterVideoStatusEx.clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		CTBUserEx tn = (CTBUserEx)super.clone(); 
		tn.listVideoInfo = new ArrayList<RosterVideoStatusEx>();
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			RosterVideoStatusEx tm = (RosterVideoStatusEx)video.clone();
			tn.listVideoInfo.add(tm);
        }
		if (this.objBindPstn != null) {
			tn.objBindPstn = (CTBUserEx)this.objBindPstn.clone();
		}
		return tn; 
	}
	
	public boolean IsHandup()
	{
		// Tests bit value 4 of status. For example, status 0x14 makes both this and HasAudio (bit
		// 0x10) true.
		return  (status & (1<<2))!=0;
	}
	public boolean IsPstnUser()
	{
		return (wClientType == 5);
	}
	public boolean IsMobileClient()
	{
		return (wClientType==3||
				wClientType == 4||
				wClientType ==8);
	}
	public boolean IsHardwareConfClient()
	{
		return (wClientType==8||
				wClientType == 6 ||
				wClientType == 7);
	}
	public boolean IsWindowsClient()
	{
		return wClientType==1;
	}
	public boolean IsBystander()
	{
		return (status & 0x4000)!=0;
	}
	public boolean IsAssistant()
	{
		return (status & 0x8000)!=0;
	}
	public boolean IsClientTypeUseIM()
	{
		return wClientType==1||wClientType==9;
	}
	
	public boolean HasAudio()
	{
		return (status & 0x10)!=0; 
	}
	public boolean HasSpeaker()
	{
		return (status & 0x80000)!=0; 
	}
	/**
	 * True when at least one entry with devType 0 or 1 has bit 0x20 set; devType 2 entries never
	 * count.
	 */
	public boolean HasVideoTotal() {
		return GetVideoHasDevCount()>0;
	}
	public int GetVideoHasDevCount() {
		int total = 0;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if (video.HasVideo()&&(video.devType == 0||
				video.devType == 1))
			{
				total++;
			}
        }
		return total;
	}
	public int GetVideoCount()
	{
		return listVideoInfo.size();
	}
	/**
	 * For an index past the end this returns -1, the same value nPrimaryChannelId holds when
	 * unset.
	 */
	public int GetVideoChannelIDByIdx(int vIdx)
	{
		if(listVideoInfo.isEmpty()||vIdx >= listVideoInfo.size())
		{
			return -1;
		}
		return listVideoInfo.get(vIdx).channelId;
	}
	public RosterVideoStatusEx GetVideoInfoByIdx(int vIdx)
	{
		if(listVideoInfo.isEmpty()||vIdx >= listVideoInfo.size())
		{
			return null;
		}
		return listVideoInfo.get(vIdx); 
	}
	/**
	 * Returns the first entry with that channel, or null when none matches.
	 */
	public RosterVideoStatusEx GetVideoInfoByChannelId(int channelId)
	{
		RosterVideoStatusEx ret = null;
		for (RosterVideoStatusEx video : this.listVideoInfo) { 
			if (video.channelId ==  channelId){
				ret= video;
				break;
			}
        }
		return ret;
	}
	public boolean HasVideo(int channelId)
	{
		boolean bRet = false;
		for(RosterVideoStatusEx video : listVideoInfo)
		{ 
			if(video.channelId == channelId && video.HasVideo())
			{
				bRet= true;
				break; 
			}
		}
		return bRet;
	}
	/**
	 * Only the first entry with the channel is examined, and it needs both 0x20 and 0x800 set.
	 * Status 0x820 gives true; 0x800 alone gives false.
	 */
	public boolean HasHostSubscribeVideo(int channelId)
	{
		boolean bRet = false;
		for(RosterVideoStatusEx video : listVideoInfo)
		{ 
			if(video.channelId == channelId)
			{
				bRet= video.HasVideo()&&video.HasHostSubscribeVideo();
				break; 
			}
		}
		return bRet;
	}
	public boolean HasEnalbedVideoHostSubscribe()
	{
		boolean bRet = false;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(video.HasVideo()&&video.HasHostSubscribeVideo())
			{
				bRet = true;
				break;
			}
        }
		return bRet;
	}
	public boolean IsAudioReq() {
        return  (this.status& (0x80))!= 0;
    }//值为1说明请求开启音频

    public boolean IsAudioEnabled() {
    	return  (this.status& (0x100))!= 0;
    }

    /**
     * Looks only at the first devType 0 entry, so a later USB entry's request bit 0x200 is
     * ignored. If there is no USB entry, the result is false.
     */
    public boolean IsVideoReq_USB() {
    	boolean bRet = false;
    	for (RosterVideoStatusEx video : this.listVideoInfo) {
    		if(video.devType == 0)
			{
    		    bRet = (video.status& (0x200)) != 0; 
    		    break;
			}
        }
    	return bRet;
    }//值为1说明请求开启USB视频
    public boolean IsVideoEnabled_USB() {
    	boolean bRet = false;
    	for (RosterVideoStatusEx video : this.listVideoInfo) {
    		 if(video.devType == 0)
  			{
    			bRet = (video.status& (0x400)) != 0; 
    		    break;
  			} 
        }
    	return bRet;
    }
    //获取channelId对应的视频是否请求开启了
    public boolean IsVideoReq(int channelId) {
    	boolean bRet = false;
    	for (RosterVideoStatusEx video : this.listVideoInfo) {
    		if(video.channelId == channelId)
			{
    		    bRet = (video.status& (0x200)) != 0; 
    		    break;
			}
        }
    	return bRet;
    }
    //获取channelId对应的视频是否开启了
    public boolean IsVideoEnabled(int channelId) {
    	boolean bRet = false;
    	for (RosterVideoStatusEx video : this.listVideoInfo) {
    		 if(video.channelId == channelId)
  			{
    			bRet = (video.status& (0x400)) != 0; 
    		    break;
  			} 
        }
    	return bRet;
    }
	/**
	 * Client types 6 and 7 always get false. For other client types the result is true when the
	 * matching channel's devType is 2.
	 */
	public boolean IsVideoOnlyForMcu(int channelId) {
		boolean bRet = false;
		if(this.wClientType!=6&&
		  this.wClientType!=7)
		{
			for (RosterVideoStatusEx video : this.listVideoInfo) {
				if(video.channelId == channelId)
				{
					bRet = (video.devType == 2); 
					break;
				}
			}
		}
		return bRet;
	}
    //获取公告板视频开启的总个数 
    public short GetTotalVideoEnabledCount() {
    	// Counts entries of devType 0 or 1 that have enabled bit 0x400 set; devType 2 entries are
    	// left out.
    	short total = 0;
    	for (RosterVideoStatusEx video : this.listVideoInfo) {
    		if(((video.status& (0x400)) != 0)&&
    			(video.devType == 0||video.devType == 1))
  			{
    			  total++;
  			} 
        }
		return total;
    }

    //获取公告板视频请求个数 
    public short GetTotalVideoReqCount() {
		// Same device filter as above, but counts request bit 0x200 instead of the enabled bit.
		short total = 0;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(((video.status& (0x200)) != 0)&&
				(video.devType == 0||video.devType == 1))
			{
				total++;
			} 
        }
		return total;
    }
    //获取公告板视频开启并被接收的总个数 
    public short GetTotalVideoAcceptCount() {
		// Like the enabled count, but also requires the entry's own nOperated bit 4 to be clear.
		short total = 0;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(((video.status& (0x400)) != 0)&&video.IsAcceptVideoData()&&
				(video.devType == 0||video.devType == 1))
			{
				total++;
			} 
        }
		return total;  
    }
	//nstatus 初始状态 
	//返回公告板视频个数
	public int AddVideo(int devType, int channelId, int nstatus, String channelName)
	{
		// If the user's status has 0x40000 set, the same bit is forced into the channel's initial
		// status, so HasVideoSubscibeByMcu then reports true.
		if((this.status&0x40000)!=0)
		{
			nstatus |= 0x40000;
		}
		// An existing channelId is updated in place: its status and name change but its devType is
		// kept. Otherwise a new entry is appended. A null channelName falls back to the user's
		// name. Example: with channels 10 and 11 listed, AddVideo(0, 11, 0x20, null) overwrites
		// channel 11's status with 0x20, renames it to the user's name and returns 2.
		if(listVideoInfo.isEmpty())
		{
			this.listVideoInfo.add(new RosterVideoStatusEx(this.uid, (byte)devType,channelId,nstatus,(null == channelName) ? this.name:channelName));
			return listVideoInfo.size();
		}
		else
		{
			for(RosterVideoStatusEx video : listVideoInfo){ 
				if(video.channelId == channelId){
					video.status = nstatus;
					video.name = (null == channelName) ? this.name:channelName;
					return listVideoInfo.size();
				}
			}
			this.listVideoInfo.add(new RosterVideoStatusEx(this.uid, (byte)devType,channelId,nstatus,(null == channelName) ? this.name:channelName));
			return listVideoInfo.size();
		}
	}
	/**
	 * Clears before setting, so a bit named in both masks ends up set. Returns false when no
	 * channel matches.
	 */
	public boolean ModifyVideoOperated(int channelId, int nOperateClear, int nOperateSet)
	{
		boolean bRet= false;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(video.channelId == channelId)
			{
				video.nOperated &= ~(nOperateClear);
				video.nOperated |= nOperateSet;
				bRet = true;
				break;
			}
        }
		return bRet;
	}
	//状态有变化时返回true
	public boolean ModifyVideoStatus(int channelId, int clear, int set) {
		boolean bRet = false;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(video.channelId == channelId)
			{
				// The new word is built in a local before it is stored, so a change can be
				// detected. Status 0x620 with clear 0x400 becomes 0x220 and returns true. Clear 0
				// with set 0x20 leaves 0x620 and returns false. An unknown channel also gives
				// false.
				int nNewStatus = video.status;
 
				nNewStatus &= ~(clear);
				nNewStatus |= set;
				if(nNewStatus != video.status)
				{
					bRet = true;
				}
				video.status = nNewStatus;  
				break;
			}
        }
		return bRet; 
	}
	public boolean ModifyVideoStatus(int clear, int set)
	{
		boolean bRet = false;
		// Applies the same masks to every entry, whatever its channel or device type.
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			video.status &= ~(clear);
			video.status |= set;
        }
		return bRet;
	}

	
	//返回公告板视频个数
	public int RemoveVideo(int channelId)
	{
		if(!listVideoInfo.isEmpty())
		{
			for(RosterVideoStatusEx video : listVideoInfo)
			{
				if(video.channelId == channelId)
				{ 
					// Removing inside a for-each and then advancing would throw
					// ConcurrentModificationException, so the break must follow the remove. Only
					// the first match is removed.
					listVideoInfo.remove(video);//当前正在遍历，发现后，直接返回，不再遍历 
					break;
				}
			}  
		}
		// Returns the remaining count, also when nothing matched.
		return listVideoInfo.size();
	}
	public boolean HasVideoSubscibeByMcu()
	{
		boolean bRet = false;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(0 != (video.status&(0x40000)))
			{
				bRet = true;
				break;
			} 
        }
		return bRet;
	}
	public void ModifyStatus(int clear, int set)
	{
		// Clear is applied before set. For example, status 0x10 with clear 0x10 and set 0x110
		// gives 0x110.
		this.status &= ~(clear);
		this.status |= set;
	}
	public boolean IsUseVoipAudioMode()
	{
		return (this.status &(0x10000))!=0; 
	}
	public boolean IsUsePstnAudioMode()
	{
		return (this.status &(0x20000))!=0;
	}
	public boolean IsUseUnkownAudioMode() {
		// True only when neither 0x10000 nor 0x20000 is set. With both set it is false while both
		// other mode checks are true.
		return !IsUseVoipAudioMode() && !IsUsePstnAudioMode();
	}
	//视频通道
	public int GetPrimaryVideoChannelID() {
		return this.nPrimaryChannelId;
	}
	public void ModifyPermission(int clear, int set)
	{
		// Uses the same clear-then-set order. The checks below read bit 1 for audio, 2 for video,
		// 4 for annotation and 0x20 for file transfer.
		permission &= ~(clear);
		permission |= set;
	}
	public boolean HasPermissionSendAudio()
	{
		return  (this.permission & 1)!=0; 
	}
	public boolean HasPermissionSendVideo()
	{
		return  (this.permission & 2)!=0; 
	}
	public boolean HasPermissionAnnotation()
	{
		return  (this.permission & 4)!=0; 
	}
	public boolean HasPermissionFileTransfer()
	{
		return  (this.permission & 0x20)!=0; 
	}
	public boolean IsTalking()
	{
		return (nOperated & 1)!=0;
	}
	public boolean IsAcceptAudioData (){
		// A set bit 2 marks refusal, so the default nOperated of 0 means audio is accepted.
		return (nOperated & 2) == 0;
	}
	//该通道的视频数据未被拒收时为true，找不到通道为false
	public boolean IsAcceptVideoData(int channelId)
	{
		// Reads bit 4 of the channel entry's own nOperated, not the user's word.
		boolean bRet = false;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(video.channelId == channelId)
			{
				bRet = (video.nOperated & 4) == 0;
				break;
			}
        }
		return bRet;  
	}
	public boolean IsAudioReqAcceptByHost(){
		return  (nOperated & 8)!=0;
	} 
	//视频请求
	public boolean IsVideoReqAcceptByHost() {
		return (nOperated & 0x10)!=0;
	}
	public void ModifyOperated(int clear, int set)
	{
		nOperated &= ~(clear);
		nOperated |= set;
	}
	public boolean IsBystanderUpgradeAcceptByHost()
	{ 
		return (nOperated & 0x80) != 0;
	}
	public String GetVideoName(int channelId)
	{
		// Returns null when no channel matches. Otherwise it returns the name AddVideo stored,
		// which may be the user's name.
		String szRet = null;
		for (RosterVideoStatusEx video : this.listVideoInfo) {
			if(video.channelId == channelId)
			{ 
				szRet = video.name;
				break;
			} 
        }
		return szRet;  
	} 

}
