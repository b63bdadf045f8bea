package com.bellelin.basdk.btf;

import com.bellelin.basdk.utilites.BAStringUtil;

/**
 * One attachment in a BTF message; serialised as a File element whose attributes carry name, size,
 * fshost and type in that order.
 */
public class IMBTFFile extends IMBTFItem {
	/**
	 * 文件类型
	 */
	private int type;

	/**
	 * 文件名
	 */
	private String name;

	/**
	 * 附件所在服务器的host
	 */
	private String fsHost;

	/**
	 * 文件大小
	 */
	private long size;
	
	/**
	 * 附件信息
	 */
	private String fileInfos;	

	public IMBTFFile(String name,long size,int type,String info,String fsHost) {
		this.type = type;
        // Name and info are stored decoded and re-encoded in toBTFXml, so setters must be given
        // plain text, not XML-escaped text.
        this.name = BAStringUtil.DecodeXmlString(name);
        this.fsHost = fsHost;
        this.size = size;
        this.fileInfos = BAStringUtil.DecodeXmlString(info);
	}

	/**
	 * 得到xml格式的文本数据
	 */
	@Override
	public String toBTFXml() {
		// Attribute order matters: the parser reads File attributes by position, 0 name, 1 size, 2
		// fshost, 3 type, so reordering here breaks round-tripping.
		String strXML = "<File name=\"" + BAStringUtil.EncodeXmlString(name) + "\" ";
		strXML += "size=\"" + size + "\" ";
		// fsHost is written without encoding, unlike name and fileInfos.
		strXML += "fshost=\"" + fsHost + "\" ";
		strXML += "type=\"" + type + "\">";
		strXML += BAStringUtil.EncodeXmlString(fileInfos)+"</File>";
		return strXML;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the fsHost
	 */
	public String getFsHost() {
		return fsHost;
	}

	/**
	 * @param fsHost
	 *            the fsHost to set
	 */
	public void setFsHost(String fsHost) {
		this.fsHost = fsHost;
	}

	/**
	 * @return the size
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(long size) {
		this.size = size;
	}

	public String getFileInfos() {
		return fileInfos;
	}

	public void setFileInfos(String fileInfos) {
		this.fileInfos = fileInfos;
	}

}
