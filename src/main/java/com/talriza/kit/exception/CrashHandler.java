/*
 * Singleton uncaught-exception handler that installs itself for all threads when first obtained.
 * It logs each crash and then forwards it to whichever handler was installed before it.
 */
package com.talriza.kit.exception;

import com.talriza.kit.utils.util.Out;

/**
 * 未捕获异常的处理：记录日志后交给系统原有的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler self = null;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
		// The previous handler must be captured before replacing it; in the other order it would
		// capture itself and recurse forever.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static CrashHandler getInstance() {
		if (self == null) {
			self = new CrashHandler();
		}
		return self;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Out.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		// With no earlier handler, the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
