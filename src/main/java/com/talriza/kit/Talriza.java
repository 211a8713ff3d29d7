/*
 * Lazily created singleton holding the kit's configuration and file loader.
 */
package com.talriza.kit;

import com.talriza.kit.utils.file.FileLoader;

/**
 * 库的入口：全局唯一，持有库的配置与文件加载器
 */
public class Talriza {

	private static Talriza self = null;

	public KitConfig config = new KitConfig();

	public FileLoader file;

	private Talriza() {
	}

	public static Talriza getInstance() {
		if (self == null) {
			self = new Talriza();
			// 构造之后再取：FileLoader初始化时要读self的配置
			self.file = FileLoader.getInstance();
		}
		return self;
	}
}
