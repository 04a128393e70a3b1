/*
 * Gives the slot of each attribute score in the per-face list that FaceResult fills from checkAttr
 * output. FaceResult.readAttr looks up these slots, and its named score getters read slots 0 to
 * 22. The fields are mutable statics, so reassigning one changes the slot that every matching
 * getter reads.
 */
package com.torrorex.photo.face;

/**
 * 属性检测结果中各项的下标
 */
public class AttrIndex {
	static public int attractiveness = 0;	// "attractiveness_score"：魅力值
	static public int wairGlass = 1;	// "wair_glass_score"：戴眼镜
	static public int smile = 2;	// “smile_score”：微笑程度
	static public int male = 3;	// “male_score”：1 表示男性，0表示女性
	static public int young = 4;	// "young_score"：越大表示年龄越小
	static public int wairHat = 5;	// "wair_hat_score":是否戴帽子的得分
	static public int heavyMakeup = 6;	// "heavy_makeup_score"：浓妆程度
	static public int blackHair = 7;	// "black_hair_score"：黑发程度
	static public int blondeHair = 8;	// "blonde_hair_score"：浅色头发程度
	static public int brownHair = 9;	// "brown_hair_score"：棕色头发程度
	static public int grayHair = 10;	// "gray_hair_score"：灰发程度
	static public int straightHair = 11;	// "straight_hair_score"：直发程度
	static public int waiyHair = 12;	// "waiy_hair_score"：卷发程度
	static public int bald = 13;	// "bald_score"：秃头程度
	static public int frige = 14;	// "frige_score"：刘海程度
	static public int reducingHairline = 15;	// "reducing_hairline_score"：后移的发际线程度
	static public int eyebag = 16;	// "eyebag_score"：眼袋程度
	static public int bushyEyebrows = 17;	// "bushy_eyebrows_score"：浓眉程度
	static public int ovalFace = 18;	// "oval_face_score"：瓜子脸程度
	static public int goatee = 19;	// "goatee_score"：山羊胡/胡茬程度
	static public int noBear = 20;	// "no_bear_score"：无胡须得分
	static public int sideburns = 21;	// "sideburns_score"：鬓角程度
	static public int mustache = 22;	// "mustache_score"：胡子程度
	/**
	 * Age and race have no named getter in FaceResult. readAttr(AttrIndex.age) or
	 * readAttr(AttrIndex.race) fetches them, already divided by 10000 like every int pushed there.
	 */
	static public int age = 23;	// 年龄
	static public int race = 24;	// 人种
}
