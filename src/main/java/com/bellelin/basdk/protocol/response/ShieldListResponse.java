/*
 * Splits the named Data parameter of a successful reply on | into entries, and each entry on ;
 * into a name and an integer level for one BAShield. For example, Data a;1|b;2 gives two shields:
 * a at level 1 and b at level 2.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAShield;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShieldListResponse extends BaseResponse {
    private ArrayList<BAShield> shields;

    public ShieldListResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            shields = new ArrayList<>();
            String data = reader.getParam("Data");
            List<String> strings = new ArrayList<>();
            // A null Data throws here. An empty Data yields no entries.
            if (!data.isEmpty()) {
                strings.addAll(Arrays.asList(data.split("\\|")));
            }
            for (String string : strings) {
                BAShield group = new BAShield();
                // An entry with no ; makes ints[1] throw ArrayIndexOutOfBoundsException.
                String[] ints = string.split(";");
                group.setName(ints[0]);
                group.setLevel(Integer.valueOf(ints[1]));
                shields.add(group);
            }
        }
    }

    public ArrayList<BAShield> getShields() {
        return shields;
    }
}
