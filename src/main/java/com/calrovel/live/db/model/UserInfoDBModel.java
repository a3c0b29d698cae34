/*
 * Maps the logged-in user's profile onto one ORMLite table and refreshes it from a server reply.
 * SaveUserInfo copies every field from a LoginModel, then replaces the cached row through
 * CacheDataManager.
 */
package com.calrovel.live.db.model;

import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.DBConfig;
import com.calrovel.live.model.LoginModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The logged-in user, cached in one row of the UserInfo table. The column names are the field
 * names, which CacheDataManager.update takes as keys.
 */
@DatabaseTable(tableName = DBConfig.UserInfo)
public class UserInfoDBModel implements Serializable {

    /**
     * uid is the primary key of the row.
     */
    @DatabaseField(id = true)
    public String uid;
    @DatabaseField
    public String token;
    /**
     * IM user signature, used to log in to the IM service.
     */
    @DatabaseField
    public String sig;
    @DatabaseField
    public String nickname;
    @DatabaseField
    public String avatar;
    @DatabaseField
    public String sex;
    @DatabaseField
    public String age;
    @DatabaseField
    public String sign;
    @DatabaseField
    public String cellphone;
    /**
     * level, exp and nextexp are stored as numbers, while vip_level, coin and shell are stored as
     * text, matching the LoginModel getters they come from.
     */
    @DatabaseField
    public int level;
    @DatabaseField
    public String vip_level;
    @DatabaseField
    public int exp;
    @DatabaseField
    public int nextexp;
    @DatabaseField
    public String coin;
    @DatabaseField
    public String shell;
    /**
     * Whether the user may broadcast.
     */
    @DatabaseField
    public boolean auth;
    /**
     * Whether the user manages the whole platform.
     */
    @DatabaseField
    public boolean ismanager;

    /**
     * ORMLite needs the no-argument constructor to build objects when it reads rows.
     */
    public UserInfoDBModel() {
    }

    /**
     * Copies the user of a login or user-info reply into this row and stores it as the only
     * cached user; CacheDataManager.loadUser then reads it back.
     */
    public void SaveUserInfo(LoginModel model) {
        // Every field is overwritten, uid included, so no value from an earlier user survives in
        // this object.
        uid = model.getUid();
        token = model.getToken();
        sig = model.getSig();
        nickname = model.getNickname();
        avatar = model.getAvatar();
        sex = model.getSex();
        age = model.getAge();
        sign = model.getSign();
        cellphone = model.getCellphone();
        level = model.getLevel();
        vip_level = model.getVip_level();
        exp = model.getExp();
        nextexp = model.getNextexp();
        coin = model.getCoin();
        shell = model.getShell();
        auth = model.isAuth();
        ismanager = model.isIsmanager();
        CacheDataManager manager = CacheDataManager.getInstance();
        // deleteAll also drops the cached copy, so the next loadUser reads this row.
        manager.deleteAll();
        // Saving comes after deleteAll; in the other order, the clear would remove the row just
        // stored.
        manager.save(this);
    }
}
