/*
 * Describes one live room entry, with its host (HostBean) and location (LbsBean) as nested beans,
 * and makes all three both Serializable and Parcelable. writeToParcel writes the model's own
 * fields in a fixed order and hands lbs and host to their own writeToParcel. The protected Parcel
 * constructor, reached through CREATOR, must read the same values in the same order. Only the
 * fields written there survive a Parcel round trip, while Java serialization keeps every field.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the fields of this class or its nested beans
 * changes the computed one, and older serialized copies no longer read back.
 */
public class LiveModel implements Parcelable ,Serializable{

    private String rid;
    /**
     * isFollow, pk_uid, pk_uid_avatar, tag and star are never written to a Parcel. A copy made
     * through CREATOR therefore has isFollow false and the other four null, whatever the sender
     * held.
     */
    private boolean isFollow;
    private String type;
    private String pk_uid;
    private String pk_uid_avatar;

    private String tag;
    private String star;
    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRoom_password() {
        return room_password;
    }

    public void setRoom_password(String room_password) {
        this.room_password = room_password;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    /**
     * Declaration order does not matter to the Parcel format; only the write order in
     * writeToParcel does.
     */
    private String room_password;
    private String family;
    private String pre;

    /**
     * A null list round-trips through the Parcel as null, since writeStringList and
     * createStringArrayList both carry a null marker.
     */
    private List<String> avatar_arr;
    private String distance;

    private boolean isShow;
    private String createTime;
    private String title;
    private String cover;
    private LbsBean lbs;
    private HostBean host;
    private int admireCount;
    private String chatRoomId;
    private String avRoomId;
    private int timeSpan;
    /**
     * watchCount is a long written with writeLong, so counts above the int range survive the
     * Parcel. admireCount and timeSpan are int.
     */
    private long watchCount;
    private String xanchor;
    private int level;
    private String vip_level;
    private String npi;
    private String accumulatePoints;

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    private List<String> steamurl;

    /**
     * Public no-argument constructor for callers that build the model and fill it through setters.
     * The Parcel constructor is separate from it.
     */
    public LiveModel() {
    }

    public String getPk_uid() {
        return pk_uid;
    }

    public void setPk_uid(String pk_uid) {
        this.pk_uid = pk_uid;
    }

    public String getPk_uid_avatar() {
        return pk_uid_avatar;
    }

    public void setPk_uid_avatar(String pk_uid_avatar) {
        this.pk_uid_avatar = pk_uid_avatar;
    }

    /**
     * Reads values in the exact order writeToParcel writes them: rid, isShow, three strings, the
     * two nested beans, counts and ids, then the later strings and lists, ending with distance. A
     * mismatch on either side shifts every later value into the wrong field, and the typed reads
     * then misread the bytes.
     */
    protected LiveModel(Parcel in) {
        rid=in.readString();
        // isShow travels as one byte. For example, true is written as 1, and any nonzero byte
        // reads back as true.
        isShow = in.readByte() != 0;
        createTime = in.readString();
        title = in.readString();
        cover = in.readString();
        // The class loader lets the Parcel find LbsBean's CREATOR. A null lbs written by
        // writeParcelable reads back as null.
        lbs = in.readParcelable(LbsBean.class.getClassLoader());
        host = in.readParcelable(HostBean.class.getClassLoader());
        admireCount = in.readInt();
        chatRoomId = in.readString();
        avRoomId = in.readString();
        timeSpan = in.readInt();
        watchCount = in.readLong();
        xanchor = in.readString();
        level = in.readInt();
        vip_level = in.readString();
        npi = in.readString();
        accumulatePoints = in.readString();
        // Rebuilds steamurl as a new ArrayList of strings, or as null if null was written.
        steamurl = in.createStringArrayList();
        room_password=in.readString();
        family=in.readString();
        pre=in.readString();
        type=in.readString();
        avatar_arr=in.createStringArrayList();
        distance=in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public String getNpi() {
        return npi;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public String getAccumulatePoints() {
        return accumulatePoints;
    }

    public void setAccumulatePoints(String accumulatePoints) {
        this.accumulatePoints = accumulatePoints;
    }

    public List<String> getAvatar_arr() {
        return avatar_arr;
    }

    public void setAvatar_arr(List<String> avatar_arr) {
        this.avatar_arr = avatar_arr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read at the same position in the Parcel constructor.
     * flags is passed on to lbs and host.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        // Stores the flag as one byte, 1 for true and 0 for false, matching the != 0 read in the
        // constructor.
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(createTime);
        dest.writeString(title);
        dest.writeString(cover);
        // writeParcelable records the bean's class name before its data, so the reader can pick
        // LbsBean.CREATOR. A null bean is written as a null marker.
        dest.writeParcelable(lbs, flags);
        dest.writeParcelable(host, flags);
        dest.writeInt(admireCount);
        dest.writeString(chatRoomId);
        dest.writeString(avRoomId);
        dest.writeInt(timeSpan);
        dest.writeLong(watchCount);
        dest.writeString(xanchor);
        dest.writeInt(level);
        dest.writeString(vip_level);
        dest.writeString(npi);
        dest.writeString(accumulatePoints);
        dest.writeStringList(steamurl);
        dest.writeString(room_password);
        dest.writeString(family);
        dest.writeString(pre);
        dest.writeString(type);
        dest.writeStringList(avatar_arr);
        dest.writeString(distance);
    }

    /**
     * Android reads a LiveModel from a Parcel through this public static field named CREATOR.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    /**
     * Lists most fields but leaves out rid, type, pk_uid, pk_uid_avatar, tag, star, isFollow,
     * avatar_arr and distance.
     */
    @Override
    public String toString() {
        return "LiveModel{" +
                "isShow=" + isShow +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", avRoomId='" + avRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", xanchor='" + xanchor + '\'' +
                ", level=" + level +
                ", vip_level='" + vip_level + '\'' +
                ", npi='" + npi + '\'' +
                ", accumulatePoints='" + accumulatePoints + '\'' +
                ", steamurl=" + steamurl +
                ", room_password='" + room_password + '\'' +
                ", family='" + family + '\'' +
                ", pre='" + pre + '\'' +
                '}';
    }

    /**
     * Holds longitude, latitude and address as Strings, so no numeric range is checked. They are
     * parceled in that same order in both writeToParcel and the Parcel constructor.
     */
    public static class LbsBean implements Parcelable,Serializable {

        private String longitude;
        private String latitude;
        private String address;

        public LbsBean() {
        }

        /**
         * Reads longitude, latitude, then address, the order writeToParcel writes them.
         */
        protected LbsBean(Parcel in) {
            longitude = in.readString();
            latitude = in.readString();
            address = in.readString();
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(longitude);
            dest.writeString(latitude);
            dest.writeString(address);
        }

        @Override
        public String toString() {
            return "LbsBean{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        /**
         * Used by LiveModel's readParcelable once it has read the class name that writeParcelable
         * stored.
         */
        public static final Creator<LbsBean> CREATOR = new Creator<LbsBean>() {
            @Override
            public LbsBean createFromParcel(Parcel in) {
                return new LbsBean(in);
            }

            @Override
            public LbsBean[] newArray(int size) {
                return new LbsBean[size];
            }
        };
    }

    /**
     * Holds the host's uid, star, avatar and username as Strings. The Parcel order is uid, star,
     * avatar, username, which differs from the field declaration order but matches between
     * writeToParcel and the Parcel constructor.
     */
    public static class HostBean implements Parcelable,Serializable {
        private String star;
        private String uid;
        private String avatar;
        private String username;

        public HostBean() {
        }

        /**
         * Must read uid before star, mirroring writeToParcel. Swapping them would silently
         * exchange the two values, since both are Strings.
         */
        protected HostBean(Parcel in) {
            uid = in.readString();
            star = in.readString();
            avatar = in.readString();
            username = in.readString();
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "HostBean{" +
                    "uid='" + uid + '\''+
                    "star='" + star + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }

        /**
         * flags is not used here; each field is a plain String write.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(star);
            dest.writeString(avatar);
            dest.writeString(username);
        }

        /**
         * Looked up by readParcelable in LiveModel's Parcel constructor, which passes HostBean's
         * class loader so this nested class can be found.
         */
        public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel in) {
                return new HostBean(in);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };
    }
}
