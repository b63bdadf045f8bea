/*
 * Collects what is needed to create a group: its member list, a type of either 0 or 2, a title and
 * other texts, plus an avatar. It is parcelled in one shared field order. The order of calls
 * matters: init sets the texts and resets the type to 0, setDiscussion switches the type to 2, and
 * setUsers then sets the cap and may rebuild the title. A discussion therefore needs init, then
 * setDiscussion, then setUsers.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class BAGroupCreator implements Parcelable {
    private List<BAUser> users;

    private int maxCount;
    private int type;
    private String title;
    private String tag;
    private String subtitle;
    private String summary;
    private String avatar;

    public BAGroupCreator() {

    }

    /**
     * Always sets maxCount to 500 and stores the list. If the title is empty, or the type is 2, it
     * rebuilds the title from member names. For example, users "Ann" and "Bob" give "Ann、Bob、",
     * which is 8 characters, so the trailing mark is dropped to give "Ann、Bob". An empty list
     * leaves the title as "".
     */
    public void setUsers(List<BAUser> users) {
        this.users = users;
        this.maxCount = 500;

        // discussions (type 2) always get a title built from the member names
        if (TextUtils.isEmpty(title) || type == 2) {
            title = "";
            for (BAUser user : users) {
                // Every name is followed by the separator, including the last one, which the
                // length branch below removes or truncates away.
                title += user.getName() + "、";
            }
            // Caps at 20 characters: for example, a 30-character list keeps its first 17
            // characters plus "..." for exactly 20.
            if (title.length() > 20) {
                title = title.substring(0, 17) + "...";
            } else if (!title.isEmpty()) {
                title = title.substring(0, title.length() - 1);
            }
        }

        // Applies the same 20-character cap to a title set by init that was not rebuilt above.
        if (title.length() > 20) {
            title = title.substring(0, 17) + "...";
        }
    }

    public List<BAUser> getUsers() {
        return users;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any value other than 2 is stored as 0, so type only ever holds 0 or 2.
     */
    private void setType(final int type) {
        if (type == 2) {
            this.type = 2;
        } else {
            this.type = 0;
        }
    }

    /**
     * Must come after init, because init resets the type to 0.
     */
    public void setDiscussion() {
        setType(2);
    }

    /**
     * Also clears tag and summary to "". A non-empty title given here is kept by setUsers unless
     * the type is 2.
     */
    public void init(String title, String subtitle) {
        setType(0);
        this.title = title;
        this.subtitle = subtitle;
        this.tag = "";
        this.summary = "";
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * users goes first as a typed list, then type, title, subtitle, summary, tag, maxCount and
     * avatar. The Parcel constructor reads in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(users);

        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(summary);
        dest.writeString(tag);
        dest.writeInt(maxCount);
        dest.writeString(avatar);
    }

    public static final Parcelable.Creator<BAGroupCreator> CREATOR = new Parcelable.Creator<BAGroupCreator>() {
        @Override
        public BAGroupCreator createFromParcel(Parcel source) { return new BAGroupCreator(source); }
        @Override
        public BAGroupCreator[] newArray(int size) { return new BAGroupCreator[size]; }
    };

    /**
     * createTypedArrayList rebuilds the members through BAUser.CREATOR, matching writeTypedList
     * above.
     */
    protected BAGroupCreator(Parcel in) {
        users = in.createTypedArrayList(BAUser.CREATOR);
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        summary = in.readString();
        tag = in.readString();
        maxCount = in.readInt();
        avatar = in.readString();
    }
}
