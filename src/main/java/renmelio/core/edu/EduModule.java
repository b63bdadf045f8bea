/*
 * Runs a repeating online-time report for a class and a one-off fetch of a URL. A Handler carries
 * the loop: status 2 posts a delayed message, each delivered message posts the duration to the
 * site's server and schedules the next, and any other status or unInit removes pending messages.
 * Each report reads meeting, user and site from the ConfApi join info.
 */
package renmelio.core.edu;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.confcontrol.ConfApi;
import renmelio.struct.confcontrl.TbJoinConfInfo;

public class  EduModule
{
    private ConfApi mconfApi = null;
    private static final int HANDLER_EDU_SEND_CLASS_STATISTICS = 1;

    /**
     * Field initialisers run before this body, so the Handler is built on the calling thread's
     * Looper; the Handler(Callback) constructor throws if that thread has none.
     */
    public EduModule(ConfApi confApi) {
        this.mconfApi = confApi;
    }

    /**
     * The Handler is not recreated, so sendClassDuration and a later status 2 need a new
     * EduModule.
     */
    public void unInit()
    {
        if(null != mhandler)
        {
            mhandler.removeMessages(HANDLER_EDU_SEND_CLASS_STATISTICS );
            mhandler = null;
        }
        mconfApi = null;
    }

    public void parseInviteStudent(String getRoomUrl)
    {
        _getMeetingInfoXMLByUrl(getRoomUrl);
    }

    /*--------发送学习时常---------*/
    //发送学习时常
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The delay chosen for a message is also its arg1, so each report's onlineTime equals
            // the seconds just waited.
            if(HANDLER_EDU_SEND_CLASS_STATISTICS == msg.what)
            {
                _reportClassDuration(msg.arg1);
                sendClassDuration();
            }
            return false;
        }
    });

    //间隔时间为1-120秒的随机值
    public void sendClassDuration()
    {
        // nextInt(120) yields 0 to 119, so a draw of 0 waits 1000 ms and a draw of 119 waits
        // 120000 ms.
        int randNum = new Random().nextInt(120)+1;

        Message msg = Message.obtain();
        msg.what = HANDLER_EDU_SEND_CLASS_STATISTICS;
        msg.arg1 = randNum;
        mhandler.sendMessageDelayed(msg, randNum*1000);
    }

    public boolean TbConfEduEv_OnRecvModifyMtgStatus(int ecs_old, int ecs_new, long nTimestampStart) {
        // Each call with status 2 adds another pending message, so two calls in a row run two
        // report chains until another status removes all messages with this what.
        if(2 == ecs_new)
        {
            sendClassDuration();
        }
        else if(null != mhandler)
        {
            mhandler.removeMessages(HANDLER_EDU_SEND_CLASS_STATISTICS );
        }
        return false;
    }

    private TbJoinConfInfo mTbJoinInfo = null;

    private void _reportClassDuration(long duration)
    {

        mTbJoinInfo = mconfApi.getConfJoinEvent().getJoinConfInfo();
        // No request is made here, but the loop goes on because handleMessage calls
        // sendClassDuration after this returns.
        if(null == mTbJoinInfo) {
            LOG.error("_reportClassDuration,null == mTbJoinInfo");
            return;
        }
        String cmdLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "updateOnlineTime");
            // mTbJoinInfo is read from the join event before each report.
            jsonObject.put("meetingId", mTbJoinInfo.meetingId);
            jsonObject.put("userName", mTbJoinInfo.userName);
            jsonObject.put("onlineTime", duration);
            cmdLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The host comes from the join info's siteName and the JSON travels as form field data of
        // a POST; both callbacks only log the outcome.
        String url = String.format(Locale.getDefault(), "http://%s/Shell/execute.php",mTbJoinInfo.siteName);
        RequestParams params = new RequestParams();
        params.put("data",cmdLine);
        XMLRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String xmlDoc = new String(responseBody);
                LOG.error("onlineTime,xmlDoc" + xmlDoc);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LOG.error("onlineTime,get xml fail result key = " + error);
            }
        });
    }



    private void _getMeetingInfoXMLByUrl(String url)
    {
        XMLRestClient.get(url,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String key = new String(responseBody);
                if(null == mconfApi) {
                    LOG.error("_getMeetingInfoXMLByUrl,null == mconfApi");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LOG.error("_getMeetingInfoXMLByUrl,get xml fail result key = " + statusCode);
            }
        });
    }


    private Logger LOG = LoggerFactory.getLogger(EduModule.class);
}
