package com.talriza.kit;

/**
 * 库的入口：全局唯一，持有库的配置
 */
public class Talriza {

	private static Talriza self = null;

	public KitConfig config = new KitConfig();

	private Talriza() {
	}

	public static Talriza getInstance() {
		if (self == null) {
			self = new Talriza();
		}
		return self;
	}
}
