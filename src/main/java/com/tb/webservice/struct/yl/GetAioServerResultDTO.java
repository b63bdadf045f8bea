/*
 * Holds the reply to a request for an AIO server address: a result code, error text, and the
 * server IP and port, all filled from the reply XML. formatFromXml runs an inner SAX handler that
 * writes each recognised element's text into this object and returns it. A failed parse sets
 * result -9999 with a fixed error message and does not clear fields already set.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.api.XMLBaseHandler;
import com.tb.webservice.base.BaseResultDTO;

import org.xml.sax.SAXException;

public class GetAioServerResultDTO extends BaseResultDTO
{

	private static final long serialVersionUID = 7318707044398343930L;


	public GetAioServerResultDTO(int result, String error) {
		super();
		super.setResult(result);
		super.setError(error);
	}

	public GetAioServerResultDTO() {
		super();
	}

	/**
	 * Element names whose text is copied into the IP and port fields.
	 */
	private static final String AioServer_IP_TAG   = "AIO_IP";
	private static final String AioServer_PORT_TAG   = "AIO_PORT";
	
	/**
	 * AIO 服务IP地址 
	 */
	private String mStrAioServerIp;

	/**
	 * AIO 服务Port 端口号
	 */
	private String mStrAioServerPort;


	public String getAioServerIp() {
		return mStrAioServerIp;
	}
	public void setAioServerIp(String szAioServerIp) {
		this.mStrAioServerIp = szAioServerIp;
	}
	public String getAioServerPort() {
		return mStrAioServerPort;
	}
	public void setAioServerPort(String aioServerPort) {
		this.mStrAioServerPort = aioServerPort;
	}

	public GetAioServerResultDTO formatFromXml(String xml) {
		ResultContentHandler handler = new ResultContentHandler();
		if(!handler.parse(xml))
		{
			setResult(-9999);
			super.setError("解析接口返回xml失败");
		}
		
		return this;
	}
	
	private class ResultContentHandler extends XMLBaseHandler
	{

		/**
		 * Matches the current tag name against result, error, AIO_IP and AIO_PORT and stores the
		 * buffered text. The port stays a string, so "8080" is stored as is and never parsed.
		 * Elements with empty text reach none of these branches, and the base handler's endElement
		 * runs after.
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (mstringBuilderParmxmlBuffer != null && mstringBuilderParmxmlBuffer.length() > 0) {
				String szTemp = mstringBuilderParmxmlBuffer.toString();
				if("result".equals(super.getTagName()))
				{
					setResult(Integer.parseInt(szTemp));
				}
				else if("error".equals(super.getTagName()))
				{
					setError(szTemp);
				}
				
				//以下是要解析的内容
				else if("result".equals(super.getTagName()))
				{
					setResult(Integer.parseInt(szTemp));
				}
				else if("error".equals(super.getTagName()))
				{
					setError(szTemp);
				}
				
				else if(AioServer_IP_TAG.equals(super.getTagName()))
				{
					setAioServerIp(szTemp);
				}
				else if(AioServer_PORT_TAG.equals(super.getTagName()))
				{
					setAioServerPort(szTemp);
				}
			}
			super.endElement(uri, localName, qName);
		}
	}
}
