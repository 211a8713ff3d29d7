/*
 * Has no fields; it serves as a type argument where only the envelope's ok and info are read.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 提交评论的返回，只读其isOk和info
 */
public class ProductCommentModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
