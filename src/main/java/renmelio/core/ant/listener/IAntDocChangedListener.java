/*
 * Callbacks for annotation documents, their pages and background pictures being added or removed;
 * each handler returns a boolean result.
 */
package renmelio.core.ant.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

public interface IAntDocChangedListener {
	/**
	*brief:
	*	新增注记文档
	*/
	boolean AntDocChanged_OnAntDocAdd(int nDocID,int nDocType);
	
	/**
	*brief:
	*	删除注记文档
	*/
	boolean AntDocChanged_OnAntDocDel(int nDocID,int nDocType);

	/**
	*brief:
	*	新增页面
	*/
	boolean AntDocChanged_OnAntPageAdd(int nDocID,int nPageID,int nPageCount);

	/**
	*brief:
	*	删除页面
	*/
	boolean AntDocChanged_OnAntPageDel(int nDocID,int nPageID,int nPageCount);

	/**
	*brief:
	*	新增背景图
	*/
	boolean AntDocChanged_OnAntBgPicAdd(CAntBgPicInfo antBgPicInfo,String path);
	
	/*brief:
	*	删除背景图
	*/
	boolean AntDocChanged_OnAntBgPicDel(CAntBgPicInfo antBgPicInfo);
}
