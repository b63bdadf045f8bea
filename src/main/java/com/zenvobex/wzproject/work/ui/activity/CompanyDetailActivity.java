/*
 * Shows one company's details as grouped key/value rows and, unless the source is "0", a button
 * that opens its scanned files. The company id, name and source come from the intent extras set by
 * CompanyActivity. iniTitle reads them before initView uses the source to lay out the button, and
 * the presenter then fetches the details, which arrive in showCompanyMessage. That method inflates
 * a title row for each group and a key/value row for each item into mllMessage, formatting two
 * named fields specially. timeStamp2Date turns scientific-notation millisecond values into a
 * year-month string.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.CompanyInfo;
import com.zenvobex.wzproject.work.model.CompanyMessage;
import com.zenvobex.wzproject.work.model.CompanyTypeModel;
import com.zenvobex.wzproject.work.model.FileUrlModel;
import com.zenvobex.wzproject.work.presenter.CompanyPresenter;
import com.zenvobex.wzproject.work.view.CompanyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompanyDetailActivity extends BaseActivity implements CompanyView{
    private String keyword = "";
    private ListView mListView;
    private RelativeLayout mLayout;
    private CompanyPresenter mCompanyPresenter;
    private LinearLayout mllMessage;
    private String companyId = "";
    private String companyName = "";
    private Button mButScan;
    private String scan="";
    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_company_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    @Override
    protected void initViewAndEvents() {
        // iniTitle must run first: initView reads scan, and the fetch needs the companyId it sets.
        iniTitle();
        initView();
        mCompanyPresenter = new CompanyPresenter(this, this);
        mCompanyPresenter.getCompanyMessage(companyId);
    }
    private void iniTitle(){
        companyId = getIntent().getStringExtra("companyid");
        companyName = getIntent().getStringExtra("companyName");
        scan = getIntent().getStringExtra("source");
        titleName.setText("企业详情");
    }
     private void initView(){
        mListView = (ListView)findViewById(R.id.listview);
        mButScan = (Button)findViewById(R.id.scan);
        mLayout = (RelativeLayout)findViewById(R.id.layout);
        mllMessage = (LinearLayout)findViewById(R.id.ll_message);
        ScrollView mScrollView = (ScrollView)findViewById(R.id.scrollview);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mScrollView.getLayoutParams();
         // Source "0" hides the button and drops the 52dp bottom margin that otherwise keeps the
         // ScrollView content clear of the button.
         if(scan.equals("0")){
             mButScan.setVisibility(View.GONE);
             lp.bottomMargin = DensityUtil.dip2px(this,0);
             mScrollView.setLayoutParams(lp);
         }else{
             mButScan.setVisibility(View.VISIBLE);
             lp.bottomMargin =DensityUtil.dip2px(this,52);
             mScrollView.setLayoutParams(lp);
         }
        mButScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id and name on under the same extra keys, which CompanyFileActivity
                // reads in its initTitle.
                IntentUtils.switchActivity(CompanyDetailActivity.this,CompanyFileActivity.class,"companyid",companyId,"companyName",companyName);
            }
        });
    }
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void showImgUrl(String imgUrl) {

    }

    @Override
    public void showImage(FileUrlModel urlModel) {

    }

    @Override
    public void showCompanyList(ArrayList<CompanyInfo> mList) {

    }

    @Override
    public void showCompanyFiles(ArrayList<AttachmentFileArrBean> models) {

    }

    @Override
    public void showCompanyMessage(List<CompanyMessage> messages) {
        if(messages != null && !messages.isEmpty()){
            for(int i=0;i<messages.size();i++){
                // Rows are added in server order: each group's title row, then its item rows.
                View view = LayoutInflater.from(CompanyDetailActivity.this).inflate(R.layout.activity_company_message_title,null);
                TextView title= (TextView) view.findViewById(R.id.title);

                title.setText(messages.get(i).getName());
                mllMessage.addView(view);
                if(messages.get(i).getList().size()>0){
                    for(int j=0;j<messages.get(i).getList().size();j++){
                        CompanyMessage.ItemMesage item = (CompanyMessage.ItemMesage)messages.get(i).getList().get(j);
                        View v = LayoutInflater.from(CompanyDetailActivity.this).inflate(R.layout.activity_company_message_content,null);
                        TextView key= (TextView) v.findViewById(R.id.key);
                        TextView value= (TextView) v.findViewById(R.id.value);
                        String valueStr;
                        key.setText(""+item.getName());
                        // Staff count field: an empty value or "0.0" shows blank; any other value
                        // is parsed as a float and truncated, so "2.5" shows 2.
                        if(item.getName().equals("专职环保人员数")){
                            if(TextUtils.isEmpty(item.getValue()) || item.getValue().equals("0.0")){
                                valueStr = "";
                            }else{
                                // 数值可能以 "3.0" 形式返回，按整数显示
                                valueStr = ""+ Float.valueOf(item.getValue()).intValue();
                            }
                        }else if(item.getName().equals("最后改扩建时间")){
                            // The rebuild date goes through timeStamp2Date, which also yields an
                            // empty string for values not in scientific notation.
                            if(TextUtils.isEmpty(item.getValue())){
                                valueStr = "";
                            }else{
                                valueStr = timeStamp2Date(item.getValue());
                            }
                        }else{
                            // Any other field is shown as given, or blank when empty.
                            if(TextUtils.isEmpty(item.getValue())){
                                valueStr="";
                            }else{
                                valueStr=""+item.getValue();
                            }
                        }
                        value.setText(valueStr);
                        mllMessage.addView(v);
                    }
                }
            }
        }
    }
    /**
     * Returns an empty string for null, empty or the literal "null", and for any value without an
     * "E".
     */
    public static String timeStamp2Date(String seconds){
        String date="";
        if(seconds == null || seconds.isEmpty()||seconds.equals("null")){
            return "";
        }
        // 仅处理科学计数法形式的时间戳，如 "1.5E12"
        if(seconds.contains("E")){
            // Worked example: "1.5E12" splits into 1.5 and 12, power becomes "1" followed by 12
            // zeros, and the float product, about 1.5 × 10^12, is cast to long and used as
            // milliseconds since the epoch. A negative exponent leaves power at "1", so only the
            // mantissa is used.
            String [] str = seconds.split("E");
            float mantissa = Float.valueOf(str[0]);
            int exponent = Integer.valueOf(str[1]);
            String power="1";
            for(int i=0;i<exponent;i++){
                power=power+"0";
            }
            float multiplier = Float.valueOf(power);
            long timeStamp=(long)(mantissa*multiplier);
            // Only the year and month are kept, formatted in the device's default time zone.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM");//要转換的時間格式
            date = dateFormat.format(new Date(timeStamp));
        }else{
            return "";
        }
        return date;
    }

    @Override
    public void showCompanyType(List<List<CompanyTypeModel>> mTypeList) {

    }
}
