/*
 * Reads the ack header, parameter 1 as name, and the user ids and names of each ssid listed in the
 * comma-separated "ssid" header.
 */
package com.bellelin.basdk.protocol.response;

import java.util.ArrayList;
import java.util.List;

public class SsidUserResponse extends AckBaseResponse {

    private String name;
    private List<String> userIds;
    private List<String> userNames;

    public SsidUserResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        super.parseBody(data);
        name = data.getParam(1);
        userIds = new ArrayList<>();
        userNames = new ArrayList<>();
        String ssids = data.getHeader("ssid");
        String[] ssid = ssids.split(",");
        // each ssid has a header "ssidN_userinfos" of '|'-separated "id;name" entries
        for (int i=0;i<ssid.length;i++){
            // Headers are numbered from 1, so the ssid list "a,b" reads ssid1_userinfos and
            // ssid2_userinfos; the loop uses only the count of entries, not their text.
            String str = data.getHeader("ssid"+(i+1)+"_userinfos");
            String [] arrays = str.split("\\|");
            for (String s : arrays) {
                String[] aids = s.split(";");
                userIds.add(aids[0]);
                // An entry with no name adds an id but no name, so userNames can be shorter than
                // userIds and their positions need not line up.
                if (aids.length > 1){
                    userNames.add(aids[1]);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public List<String> getUserNames() {
        return userNames;
    }
}
