/*
 * One product review from the server: nickname, creation time, text and score, all kept as strings
 * whose field names match the JSON keys.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 商品的一条评价：评价人昵称、时间、内容和评分(0到5)
 */
public class ProQuestionReplyModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String NickName;
	public String CreateTime;
	public String Content;
	public String Score;

	public String getNickName() {
		return NickName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getContent() {
		return Content;
	}

	public String getScore() {
		return Score;
	}
}
