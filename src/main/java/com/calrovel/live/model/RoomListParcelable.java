/*
 * Describes one live room and can travel between Android components as a Parcelable, carrying
 * nested host and location beans that are Parcelable too. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order, with each nested
 * bean going through its own CREATOR. A Parcel carries no field names. Adding, removing or
 * reordering a field in one of the two methods without the other shifts every later value and
 * corrupts the result.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomListParcelable implements Parcelable{

  private String createTime;
  private String title;
  private String cover;
  private LbsBean lbs;
  private HostBean host;
  private int admireCount;
  private String chatRoomId;
  private String avRoomId;
  private int timeSpan;
  private int watchCount;
  private String xanchor;
  private int level;
  private String vip_level;
  private String room_password;
  private String family;
  private List<String> steamurl;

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

  public int getWatchCount() {
    return watchCount;
  }

  public void setWatchCount(int watchCount) {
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

  /**
   * Returns 0 because none of the fields carries a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order is createTime through vip_level, then steamurl, host, lbs, room_password and family.
   * The constructor below must follow the same sequence, including the ints for admireCount,
   * timeSpan, watchCount and level.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.createTime);
    dest.writeString(this.title);
    dest.writeString(this.cover);
    dest.writeInt(this.admireCount);
    dest.writeString(this.chatRoomId);
    dest.writeString(this.avRoomId);
    dest.writeInt(this.timeSpan);
    dest.writeInt(this.watchCount);
    dest.writeString(this.xanchor);
    dest.writeInt(this.level);
    dest.writeString(this.vip_level);
    // writeStringList marks a null list with -1, which createStringArrayList reads back as null,
    // so an unset steamurl stays null on the other side.
    dest.writeStringList(this.steamurl);
    // writeParcelable records the bean's class name before its data and writes a null marker for a
    // null bean, so an absent host or lbs is read back as null.
    dest.writeParcelable(this.host,flags);
    dest.writeParcelable(this.lbs,flags);
    dest.writeString(this.room_password);
    dest.writeString(this.family);
  }

  /**
   * This is the only constructor declared here, so an instance is built either by CREATOR from a
   * Parcel or by a subclass or same-package caller.
   */
  protected RoomListParcelable(Parcel in) {
    this.createTime = in.readString();
    this.title = in.readString();
    this.cover = in.readString();
    this.admireCount = in.readInt();
    this.chatRoomId = in.readString();
    this.avRoomId = in.readString();
    this.timeSpan = in.readInt();
    this.watchCount = in.readInt();
    this.xanchor = in.readString();
    this.level = in.readInt();
    this.vip_level = in.readString();
    this.steamurl = in.createStringArrayList();
    // The class loader of the nested type is passed so readParcelable can resolve the class name
    // written by writeParcelable and find its CREATOR.
    this.host=in.readParcelable(HostBean.class.getClassLoader());
    this.lbs=in.readParcelable(LbsBean.class.getClassLoader());
    this.room_password = in.readString();
    this.family = in.readString();
  }


  /**
   * Android looks up this static field by name to rebuild instances; newArray only allocates an
   * empty array of the given size.
   */
  public static final Creator<RoomListParcelable> CREATOR = new Creator<RoomListParcelable>() {
    @Override
    public RoomListParcelable createFromParcel(Parcel source) {
      return new RoomListParcelable(source);
    }

    @Override
    public RoomListParcelable[] newArray(int size) {
      return new RoomListParcelable[size];
    }
  };

  /**
   * Host data as three strings. Its Parcel form is uid, avatar, username in that order, and its
   * constructor reads them back in the same order.
   */
  public static class HostBean implements Parcelable{

    private String uid;
    private String avatar;
    private String username;

    public String getUid() {
      return uid;
    }

    public void setUid(String uid) {
      this.uid = uid;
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
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.uid);
      dest.writeString(this.avatar);
      dest.writeString(this.username);
    }

    protected HostBean(Parcel in) {
      this.uid = in.readString();
      this.avatar = in.readString();
      this.username = in.readString();
    }

    public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
      @Override
      public HostBean createFromParcel(Parcel source) {
        return new HostBean(source);
      }

      @Override
      public HostBean[] newArray(int size) {
        return new HostBean[size];
      }
    };
  }

  /**
   * Location as three strings, parcelled in the order longitude, latitude, address. Longitude and
   * latitude are not parsed or range-checked.
   */
  public static class LbsBean implements Parcelable{

    private String longitude;
    private String latitude;
    private String address;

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
      dest.writeString(this.longitude);
      dest.writeString(this.latitude);
      dest.writeString(this.address);
    }

    protected LbsBean(Parcel in) {
      this.longitude = in.readString();
      this.latitude = in.readString();
      this.address = in.readString();
    }

    public static final Creator<LbsBean> CREATOR = new Creator<LbsBean>() {
      @Override
      public LbsBean createFromParcel(Parcel source) {
        return new LbsBean(source);
      }

      @Override
      public LbsBean[] newArray(int size) {
        return new LbsBean[size];
      }
    };
  }
}
