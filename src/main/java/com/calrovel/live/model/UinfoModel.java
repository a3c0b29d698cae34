/*
 * Serializable bean holding one user's profile values: strings, an int level, three booleans and a
 * nested MedalsBean. Each private field is reached only through its getter/setter pair. No method
 * validates or converts anything: a setter stores its argument as given, and the matching getter
 * returns it. Unset String fields therefore stay null, level stays 0 and the booleans stay false.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class UinfoModel implements Serializable{
	private String agent_id;
	private String star;
	private String avatar;
	private String rename;
	private String nickname;
	private int level;
	private String sex;
	/**
	 * The accessors for this field are isNoWords()/setNoWords(), so bean-style tools see the
	 * property as noWords, not isNoWords.
	 */
	private boolean isNoWords;
	private String sign;
	private boolean myconcern;
	/**
	 * gain, give, concern and fans are held as Strings, not numbers, so any caller doing
	 * arithmetic on them must parse them and handle null itself.
	 */
	private String gain;
	private String give;
	private String concern;
	private String fans;
	private String xanchor;
	private String vip_level;
	private boolean ismanager;
	/**
	 * Null until setMedals is called; callers reading nested values through getMedals() must check
	 * for that first.
	 */
	private MedalsBean medals;

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isNoWords() {
		return isNoWords;
	}

	public void setNoWords(boolean noWords) {
		isNoWords = noWords;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean isMyconcern() {
		return myconcern;
	}

	public void setMyconcern(boolean myconcern) {
		this.myconcern = myconcern;
	}

	public String getGain() {
		return gain;
	}

	public void setGain(String gain) {
		this.gain = gain;
	}

	public String getGive() {
		return give;
	}

	public void setGive(String give) {
		this.give = give;
	}

	public String getConcern() {
		return concern;
	}

	public void setConcern(String concern) {
		this.concern = concern;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getXanchor() {
		return xanchor;
	}

	public void setXanchor(String xanchor) {
		this.xanchor = xanchor;
	}


	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	/**
	 * The getter adds the is-prefix on top of the field name, so bean-style tools see the property
	 * as ismanager.
	 */
	public boolean isIsmanager() {
		return ismanager;
	}

	public void setIsmanager(boolean ismanager) {
		this.ismanager = ismanager;
	}

	public MedalsBean getMedals() {
		return medals;
	}

	public void setMedals(MedalsBean medals) {
		this.medals = medals;
	}

	/**
	 * Must be Serializable itself, because serializing a UinfoModel also writes a non-null medals
	 * field and would otherwise throw NotSerializableException. Being a static nested class, it
	 * holds no reference to an enclosing UinfoModel.
	 */
	public static class MedalsBean implements Serializable {
		private String onimg;
		private String medals;
		private String img;

		public String getOnimg() {
			return onimg;
		}

		public void setOnimg(String onimg) {
			this.onimg = onimg;
		}

		public String getMedals() {
			return medals;
		}

		public void setMedals(String medals) {
			this.medals = medals;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
