/*
 * Loads a list of companies from a remote JSON endpoint on a background thread and shows each
 * company's address in a list; tapping a row opens BACompanyContentActivity for that company. The
 * worker thread fills the shared companies list and then posts to the UI thread to attach the
 * adapter, so rows appear only after every element parses. The adapter reads the same list for its
 * count, items and row text. The click handler indexes that list by list position.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bellelin.basdk.data.BACompany;
import com.bellelin.im.R;
import com.bellelin.im.ui.holder.ContactHolder;
import com.bellelin.im.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BACompanyMembersActivity extends BABaseChatActivity {
    private ListView memberList;
    private CompanyMemberAdapter memberAdapter = new CompanyMemberAdapter();
    /**
     * Created empty in onCreate before the loader starts; the adapter and the click handler index
     * into it by position.
     */
    List<BACompany> companies = null;
    /** 企业信息接口（演示地址）及其 key，可在设置中指向其他服务器。 */
    public static String companyInfoUrl = "http://demo.example:8000/demo/test/tag.html";
    public static String companyApiKey = "API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_members);
        initTitleBar(findViewById(R.id.view_group_member_title));
        memberList = (ListView) findViewById(R.id.lv_member_list);
        titleView.setText("企业信息");

        companies = new ArrayList<BACompany>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both static fields are read when the thread runs, and the key is appended
                // unencoded as the only query parameter.
                String url = companyInfoUrl + "?key=" + companyApiKey;
                String param = "";

                String info = HttpUtils.httpGet(url, param);

                // A null or empty response leaves the list empty and the adapter never attached.
                if(info != null && !info.isEmpty()){
                    try {
                        // The response must be a top-level JSON array of objects, each holding all
                        // four keys; a missing key makes getString throw JSONException, which ends
                        // the parse.
                        JSONArray array = new JSONArray(info);
                        for(int i=0; i< array.length(); i++){
                            JSONObject json = (JSONObject)array.get(i);
                            BACompany company = new BACompany();
                            // Keys map as follows: entname, with every '?' removed, to address;
                            // orgCode to company type; taxCode to company name; licenceCode to
                            // employee count.
                            company.setAddress(json.getString("entname").replace("?",""));
                            // parseInt throws NumberFormatException on a non-numeric code; that is
                            // caught below and ends the parse.
                            company.setCompanyType(Integer.parseInt(json.getString("orgCode")));
                            company.setCompanyName(json.getString("taxCode"));
                            company.setEmployeeCount(Integer.parseInt(json.getString("licenceCode")));

                            companies.add(company);
                        }
                        // This post sits after the loop inside the try, so an exception on any
                        // element skips it. Companies added before that element stay in the list
                        // but are never shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is attached only here, so the list view has no rows
                                // to click until a load completes.
                                memberList.setAdapter(memberAdapter);
                                memberAdapter.notifyDataSetChanged();
                            }
                        });

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(BACompanyMembersActivity.this,BACompanyContentActivity.class);
                // The company travels as the "company" parcelable, which BACompanyContentActivity
                // reads in onCreate; request code 113 tags the result.
                intent.putExtra("company",companies.get(position));
                startActivityForResult(intent,113);
            }
        });
    }

    /**
     * ========================================================
     * 内部类:    CompanyMemberAdapter
     * 静    态:     N
     * ========================================================
     */
    public class CompanyMemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ContactHolder holder;
            // Rows are recycled: a view is inflated and its holder stored as the tag only when no
            // view is passed in, and later calls reuse that tag.
            if (view == null) {
                view = LayoutInflater.from(BACompanyMembersActivity.this).inflate(R.layout.im_item_contact, parent, false);
                holder = ContactHolder.bind(view);
                view.setTag(holder);
            } else {
                holder = (ContactHolder) view.getTag();
            }
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(companies.get(position).getAddress());
            return view;
        }
    }
}
