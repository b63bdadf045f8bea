/*
 * Collects user entries from an XML string with a SAX parser. parse hands the string to
 * _parserXml, which drives this handler: startElement clears the text buffer and opens a new
 * CTBUserEx for each roomInfo element, characters collects text, and endElement copies it into the
 * open entry by tag name. parse returns the collected list, or null for null or empty input, no
 * roomInfo, or a parse failure.
 */
package renmelio.core.edu;

import com.tb.conf.api.struct.CTBUserEx;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import renmelio.base.utils.TBTypeUtils;

public class XMLHandler extends DefaultHandler
{

    protected static final String RESULT_TAG = "result";
    private static final String RoomInfo_TAG = "roomInfo";
    private static final String UserID_TAG = "userId";
    private static final String UserName_TAG = "userName";
    private static final String UserType_TAG = "userType";
    private static final String DisplayName_TAG = "displayName";
    protected static final String ERROR_TAG = "error";


    private String msztagName = null;

    protected StringBuilder mstringBuilderParmxmlBuffer = new StringBuilder();

    private CTBUserEx mInfo = null;

    private List<CTBUserEx> mlistRooms = null;


    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        // SAX may split one element's text over several characters calls, so the pieces are
        // appended and only read when the element closes.
        super.characters(ch, start, length);

        //加入缓存
        mstringBuilderParmxmlBuffer.append(ch, start, length);
    }


    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes)
            throws SAXException
    {
        //清空缓存
        mstringBuilderParmxmlBuffer.delete(0, mstringBuilderParmxmlBuffer.length());
        this.msztagName = qName;


        // The entry joins the list as soon as roomInfo opens, and the child tags that follow fill
        // its fields in place.
        if (RoomInfo_TAG.equals(qName))
        {
            mInfo = new CTBUserEx();
            mInfo.byteInviteFlag = 1;
            addRoom(mInfo);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Text is used only when the closing tag is the last one opened: for
        // <roomInfo><userId>7</userId></roomInfo>, the userId end sets nRegId to 7, while the
        // roomInfo end sees msztagName still userId and does nothing. A field tag before any
        // roomInfo finds mInfo null and throws, which parse turns into null.
        if (qName.equals(msztagName) && null != mstringBuilderParmxmlBuffer
                && mstringBuilderParmxmlBuffer.length() > 0)
        {
            String szTemp = this.mstringBuilderParmxmlBuffer.toString();
            if (RESULT_TAG.equals(msztagName)||ERROR_TAG.equals(msztagName))
            {

            }
            else if (UserID_TAG.equals(msztagName))
            {
                mInfo.nRegId = TBTypeUtils.stringToInteger(szTemp,0);
            }
            else if (UserName_TAG.equals(msztagName))
            {
                mInfo.szRegUsername = szTemp;
            }
            else if (UserType_TAG.equals(msztagName))
            {
                mInfo.nLevel = TBTypeUtils.stringToByte(szTemp,(byte) 2); // 没配置为未登录的
            }
            else if (DisplayName_TAG.equals(msztagName))
            {
                mInfo.name = szTemp;
            }
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        super.setDocumentLocator(locator);
    }


    /**
     * mlistRooms and mInfo survive this reset, so a second parse on the same instance returns a
     * list still holding the earlier entries.
     */
    public void endDocument() throws SAXException{
        super.endDocument();
        mstringBuilderParmxmlBuffer.delete(0, mstringBuilderParmxmlBuffer.length());
        msztagName = null;
    }


    /**
     * Exceptions from parsing or the callbacks are printed and give null; on success the handler's
     * own list is returned, not a copy.
     */
    public List<CTBUserEx> parse(String xmlString)
    {
        List<CTBUserEx> list = null;
        try {
            list = _parserXml(this,xmlString);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void addRoom(CTBUserEx listItem)
    {
        if(null == mlistRooms)
        {
            mlistRooms = new ArrayList<CTBUserEx>();
        }
        mlistRooms.add(listItem);
    }

    private List<CTBUserEx> _parserXml(XMLHandler baseHandler,String xmlString)
            throws Exception
    {
        if(null != xmlString)
        {
            if(xmlString.length() != 0)
            {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // setFeature throws for features a parser does not recognise; the catch lets
                // parsing go on with the factory defaults.
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    // 解析器不支持时沿用默认设置
                }
                SAXParser parser = factory.newSAXParser();
                XMLReader xmlReader = parser.getXMLReader();
                //绑定解析回调
                xmlReader.setContentHandler(baseHandler);
                //把要解析的XML文档转化为输入流，以便SAX解析
                StringReader read = new StringReader(xmlString);
                InputSource source = new InputSource(read);
                //开始解析XML字符串
                xmlReader.parse(source);
                read.close();
                // This is null when neither this document nor an earlier parse on this handler
                // held a roomInfo element.
                return mlistRooms;
            }
        }
        return null;

    }



}
